/*
 * Tests running a service method through BaseTask and TaskRunner: how the result or the
 * ApiException reaches the callback, and what status the task mark shows along the way. EchoTask
 * builds a runner with newTask around a DefaultTask and runs it with the text. The result is
 * delivered through the main looper, so the tests wait with Wait.until. A separate test checks
 * that resetting a type-1 page mark keeps its page info.
 */
package com.hm.base.android.mob.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.Wait;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.model.PageInfo;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.service.Timeout;
import com.hm.base.android.mob.task.mark.APageTaskMark;
import com.hm.base.android.mob.task.mark.ATaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest extends AppTest {

    public static class EchoService implements IService {
        @Timeout(timeoutMillis = 42L)
        public String echo(String text) throws ApiException {
            // An empty text gives the failure path, ApiException code 7.
            if (text.isEmpty()) {
                throw new ApiException(7, "empty");
            }
            return text + "!";
        }
    }

    static class EchoTask extends BaseTask {
        EchoTask(AMApplication application) {
            super(application, new EchoService());
        }

        TaskRunner run(TaskCallback callback, ATaskMark mark, long id, String text) {
            TaskRunner runner = newTask(new DefaultTask(application, callback), mark, id, null);
            runner.execute(service, text);
            return runner;
        }
    }

    /**
     * Keeps the last mark, exception and result passed to it; mark stays null until a result
     * arrives.
     */
    static class Received implements TaskCallback {
        ATaskMark mark;
        ApiException error;
        Object result;

        @Override
        public void onTaskResult(ATaskMark taskMark, ApiException ex, Object paramObject) {
            mark = taskMark;
            error = ex;
            result = paramObject;
        }
    }

    private final EchoTask task = new EchoTask(AMApplication.getInstance());

    @Test
    public void resultReachesCallbackWithStatusDone() throws Exception {
        final Received received = new Received();
        ATaskMark mark = new ATaskMark();
        task.run(received, mark, 42L, "cool");
        // Right after execute, before the looper has run, the mark shows status 1; once the result
        // arrives it reads 0 and isRunning is false.
        assertEquals(1, mark.getTaskStatus());
        Wait.until(() -> received.mark != null);
        assertEquals("cool!", received.result);
        assertNull(received.error);
        assertEquals(0, mark.getTaskStatus());
        assertEquals(false, TaskRunner.isRunning(mark));
    }

    @Test
    public void apiExceptionReachesCallbackWithStatusFailed() throws Exception {
        final Received received = new Received();
        ATaskMark mark = new ATaskMark();
        task.run(received, mark, 42L, "");
        Wait.until(() -> received.mark != null);
        assertEquals(7, received.error.getCode());
        assertNull(received.result);
        // A failed run leaves the mark at status 2, and the callback gets no result.
        assertEquals(2, mark.getTaskStatus());
    }

    @Test
    public void unknownIdStartsNoTask() {
        ATaskMark mark = new ATaskMark();
        try {
            task.run(new Received(), mark, 43L, "x");
            fail();
        } catch (NoSuchMethodError expected) {
            // When no method matches the id, NoSuchMethodError reaches the caller at once and the
            // mark is left at status 3.
            assertEquals(3, mark.getTaskStatus());
        }
    }

    @Test
    public void aPageMarkOfType1KeepsItsPagesWhenReset() {
        APageTaskMark mark = new APageTaskMark();
        mark.setTaskType(1);
        PageInfo pages = mark.getPageInfo();
        mark.reinitTaskMark();
        // The same PageInfo object must survive reinitTaskMark for a type-1 mark.
        assertSame(pages, mark.getPageInfo());
    }
}
