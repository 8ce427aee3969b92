/*
 * Entity row with a nullable id and a name, read and written by ExampleTestInfoDao. A null id
 * marks an entity not yet inserted, and the DAO fills it in after the insert.
 */
package com.obmeren.client.bean;

/**
 * Entity for the EXAMPLE_TEST_INFO table.
 */
public class ExampleTestInfo {
    private Long id;
    private String name;

    public ExampleTestInfo(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public ExampleTestInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
