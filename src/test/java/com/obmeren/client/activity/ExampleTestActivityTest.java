/*
 * Exercises the example screen's add, query, update and delete buttons against the ExampleTestInfo
 * table. After each step it checks both the rows in ExampleTestInfoRepository and the
 * RecyclerView's item count. A last check confirms the repository refuses to update a row that
 * does not exist.
 */
package com.obmeren.client.activity;

import android.widget.Button;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.bean.ExampleTestInfo;
import com.obmeren.client.dao.ExampleTestInfoRepository;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExampleTestActivityTest extends AppTestCase {

    /**
     * Idling after the click lets the toast, the table and the list update before anything is
     * asserted.
     */
    private static void enter(ExampleTestActivity activity, String text, Button button) {
        activity.et_name.setText(text);
        button.performClick();
        idle();
    }

    private static List<ExampleTestInfo> stored() {
        return ExampleTestInfoRepository.findAll();
    }

    @Test
    public void addFindUpdateAndDeleteThroughTheButtons() {
        ExampleTestActivity a = start(ExampleTestActivity.class, null);
        // A name made of one space is refused like an empty one.
        enter(a, " ", a.bt_add);
        assertEquals("请输入名称", latestToast());
        assertTrue(stored().isEmpty());

        enter(a, "apple", a.bt_add);
        enter(a, "pear", a.bt_add);
        assertEquals(2, stored().size());
        assertEquals(2, a.rv_test.getAdapter().getItemCount());

        enter(a, "pear", a.bt_query);
        assertEquals(1, a.rv_test.getAdapter().getItemCount());
        long pearId = a.infos.get(0).getId();
        assertEquals("pear", a.infos.get(0).getName());

        // Update keeps pear's id but gives it a name of digits only. The list goes back to both
        // rows with the renamed one second, and the old name matches nothing.
        enter(a, "pear", a.bt_update);
        assertEquals(2, a.rv_test.getAdapter().getItemCount());
        assertTrue(ExampleTestInfoRepository.findByName("pear").isEmpty());
        String renamed = a.infos.get(1).getName();
        assertEquals(pearId, a.infos.get(1).getId().longValue());
        assertTrue(renamed.matches("[0-9]+"));
        assertEquals(1, ExampleTestInfoRepository.findByName(renamed).size());

        // Typing pear's id removes that row; apple is then removed by its name.
        enter(a, "" + pearId, a.bt_delete);
        assertEquals(1, stored().size());
        assertEquals("apple", stored().get(0).getName());
        enter(a, "apple", a.bt_delete);
        assertTrue(stored().isEmpty());
        assertEquals(0, a.rv_test.getAdapter().getItemCount());

        // On the now empty table, delete and update each report that nothing was found.
        enter(a, "apple", a.bt_delete);
        assertEquals("未找到需要删除数据", latestToast());
        enter(a, "apple", a.bt_update);
        assertEquals("未找到需要修改数据", latestToast());
    }

    @Test
    public void repositoryRefusesToUpdateAMissingId() {
        ExampleTestInfo kept = new ExampleTestInfo(null, "kept");
        ExampleTestInfoRepository.insertInfo(kept);
        // The id one past the only row matches nothing, so the update is reported and no row is
        // changed or added.
        ExampleTestInfoRepository.updateInfo(new ExampleTestInfo(kept.getId() + 1, "ghost"));
        assertEquals("需要修改的对象不存在", latestToast());
        assertEquals(1, stored().size());
        assertEquals("kept", stored().get(0).getName());
    }
}
