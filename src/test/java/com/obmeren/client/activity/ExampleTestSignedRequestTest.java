package com.obmeren.client.activity;

import com.obmeren.client.AppTestCase;

import org.junit.Test;

/** The example screen's signed Volley request (HttpClient, SignedRequest) and its answer. */
public class ExampleTestSignedRequestTest extends AppTestCase {

    @Test
    public void signedRequestReachesTheStandInAndItsAnswerArrives() throws Exception {
        // The screen sends its request as soon as it starts, so the server must be running first.
        startServer();
        start(ExampleTestActivity.class, null);
        // the stand-in answers code 200 only when the request carries token and time
        waitFor(() -> "获取到数据".equals(latestToast()));
    }
}
