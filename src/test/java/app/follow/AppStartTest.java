/*
 * Checks under Robolectric that the application object is a MyApplication and is the instance
 * returned by both DroneApplication.getInstance and AppUtils.getApp. It also checks that HackFly
 * is the protocol when no drone type is stored, and that FileLogUtils.write puts its text into a
 * single file starting with log_ in AppUtils.getPath().
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sj.baselibrary.model.ProtocolEnum;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.FileLogUtils;
import com.valdelix.hsfly.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLogsToItsFolder() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, DroneApplication.getInstance());
        assertSame(app, AppUtils.getApp());
        // no stored drone type: HackFly
        assertEquals(ProtocolEnum.HACK_FLY, DroneApplication.protocol);
        FileLogUtils.write("hello log");
        File[] logs = new File(AppUtils.getPath()).listFiles((d, n) -> n.startsWith("log_"));
        // Exactly one log_ file is expected, so a single write must not leave more than one such
        // file in the folder.
        assertEquals(1, logs.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains("hello log"));
    }
}
