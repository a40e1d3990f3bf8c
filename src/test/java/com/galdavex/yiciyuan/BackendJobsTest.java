/*
 * Drives MyApp's backend jobs against BackendServer and checks what the server holds. A foreground
 * MainActivity opens a record, and going to the background or destroying MainActivity closes it.
 * Uncaught exceptions on a worker or the main thread upload an error log before the previously
 * installed handler sees them. Presenter failures reach fail with the backend's code, or -1 when
 * it is down.
 */
package com.galdavex.yiciyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.presenter.AppPresenter;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendJobsTest extends AppTestBase {

    @Test
    public void foregroundOpensARecord() throws Exception {
        open(MainActivity.class, null);
        // The record must exist and still be open (true) on the server.
        waitFor(() -> MyApp.recordsId != null && Boolean.TRUE.equals(backend.records.get(MyApp.recordsId)));
    }

    @Test
    public void backgroundClosesTheRecord() throws Exception {
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        waitFor(() -> MyApp.recordsId != null);
        // Copied first, so the check follows this record even if MyApp.recordsId changes.
        String id = MyApp.recordsId;
        main.pause().stop();
        // One second passes ProcessLifecycleOwner's 700 ms delay, so the process-level ON_STOP
        // fires.
        idleFor(Duration.ofSeconds(1));
        waitFor(() -> Boolean.FALSE.equals(backend.records.get(id)));
    }

    @Test
    public void destroyingMainActivityClosesTheRecord() throws Exception {
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        waitFor(() -> MyApp.recordsId != null);
        String id = MyApp.recordsId;
        // The clock stays put, so the process's ON_STOP (700 ms later) can't be what closes it.
        main.pause().stop().destroy();
        waitFor(() -> Boolean.FALSE.equals(backend.records.get(id)));
    }

    @Test
    public void uncaughtExceptionUploadsItsLog() throws Exception {
        // crashes is static and survives earlier tests, so it is emptied first.
        HostApp.crashes.clear();
        crash("no screen");
        // Sent before the device's handler, which ends the process, has the crash.
        assertEquals(1, backend.errorLogs.size());
        assertEquals("no screen", HostApp.crashes.get(0).getMessage());
        String[] log = backend.errorLogs.get(0);
        // A worker-thread log ends with a stack frame's ")" and a newline; the main-thread log at
        // 504 ends with the top activity's name instead.
        assertTrue(log[0], log[0].startsWith("Error: no screen\nAt: ") && log[0].endsWith(")\n"));
        assertEquals("ERROR", log[1]);
        assertEquals("1", log[2]);

        open(MainActivity.class, null);
        // A crash on the main thread, whose looper no longer runs.
        Thread main = Thread.currentThread();
        // Calls the installed handler directly, because throwing here would only fail the test.
        main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("on main"));
        assertEquals(2, backend.errorLogs.size());
        assertEquals(2, HostApp.crashes.size());
        String content = backend.errorLogs.get(1)[0];
        assertTrue(content, content.startsWith("Error: on main\nAt: ") && content.endsWith("\nui.MainActivity"));
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void failuresReachFail() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        AppPresenter presenter = new AppPresenter(app, new AppPresenter.AppView() {
            @Override
            public void openApp(ResultBean result) {
            }

            @Override
            public void closeApp(ResultBean result) {
            }

            @Override
            public void upLoadUserErrorLogs(ResultBean result) {
            }

            @Override
            public void adInfo(ResultBean result) {
            }

            @Override
            public void fail(int errorCode, String errorMessage) {
                codes.add(errorCode);
            }
        });
        // A null id leaves the body empty, which the server answers with 400.
        presenter.closeApp(null);
        waitFor(() -> codes.contains(400));

        backend.stop();
        // Nulled so toBackground doesn't stop the server a second time.
        backend = null;
        // With nothing listening, the connection fails and is answered as -1.
        presenter.openApp();
        waitFor(() -> codes.contains(-1));
    }
}
