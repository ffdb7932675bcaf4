package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.jj.jlicht.JLHelper;
import cn.jj.jlicht.JLMusic;
import cn.jj.jlicht.widget.editview.EditViewBase;
import cn.jj.jlicht.widget.editview.JJEditViewManager;
import cn.jj.jlicht.widget.editview.JJImeInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Touches, engine audio and text input (GL screenshots are tested in RNModulesTest.lobbyModule). */
public class EngineBridgeTest extends EngineTestBase {

    /** Each touch is handed to the GL thread, and the UI thread goes on once it is taken. */
    @Test
    public void touchesPassThroughGLThread() {
        View gl = JJActivity.getGLSurfaceView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            assertTrue(gl.onTouchEvent(MotionEvent.obtain(t, t, action, 10f, 20f, 0)));
        }
    }

    /** Effects play through the sound pool; a missing music file is skipped, not fatal. */
    @Test
    public void effectsPlayAndMissingMusicIsSkipped() throws Exception {
        File effect = new File(main.getFilesDir(), "click.ogg");
        Files.write(effect.toPath(), new byte[] {1, 2, 3});
        assertEquals(-1, JLHelper.playEffect("", false));
        JLHelper.preloadEffect(effect.getPath());
        int stream = JLHelper.playEffect(effect.getPath(), false);
        assertTrue("stream " + stream, stream > 0);
        JLHelper.setEffectsVolume(3f);
        assertEquals(1f, JLHelper.getEffectsVolume(), 0f);

        String missing = new File(main.getFilesDir(), "missing.mp3").getPath();
        JLHelper.playBackgroundMusic(missing, true);
        JLHelper.playBackgroundMusic(missing, true);
        assertFalse(JLHelper.isBackgroundMusicPlaying());
        JLHelper.unloadBackgroundMusic(missing); // cached with no player
    }

    /** A track asked to play while it still prepares takes over from the current one, with its loop flag. */
    @Test
    public void musicPlayedWhilePreparingTakesOver() throws Exception {
        File lobby = track("lobby.mp3");
        File match = track("match.mp3");
        try {
            JLHelper.playBackgroundMusic(lobby.getPath(), false);
            assertTrue(JLHelper.isBackgroundMusicPlaying());
            JLHelper.preloadBackgroundMusic(match.getPath(), JLMusic.PRIORITY_DYNAMIC_REMOVE, true);
            JLHelper.playBackgroundMusic(match.getPath(), true);
            ShadowLooper.idleMainLooper(); // the async prepare finishes
            MediaPlayer first = JLHelper.sMusic.mBgMusicInfoMap.get(lobby.getPath()).mediaPlayer;
            MediaPlayer second = JLHelper.sMusic.mBgMusicInfoMap.get(match.getPath()).mediaPlayer;
            assertTrue(second.isPlaying());
            assertTrue(second.isLooping());
            assertFalse(first.isPlaying());
        } finally {
            JLHelper.end(); // the music engine outlives the test
        }
    }

    /** Rewind keeps the first track's loop flag, a switch takes the current volume, and end empties the cache. */
    @Test
    public void musicKeepsLoopAndVolumeAndEndReleasesAll() throws Exception {
        File lobby = track("lobby.mp3");
        File match = track("match.mp3");
        try {
            JLHelper.preloadBackgroundMusic(match.getPath(), JLMusic.PRIORITY_DYNAMIC_REMOVE, false);
            JLHelper.end(); // no track is current
            assertTrue(JLHelper.sMusic.mBgMusicInfoMap.isEmpty());
            JLHelper.playBackgroundMusic(lobby.getPath(), true);
            JLHelper.rewindBackgroundMusic();
            assertTrue(JLHelper.sMusic.mBgMusicInfoMap.get(lobby.getPath()).mediaPlayer.isLooping());
            JLHelper.preloadBackgroundMusic(match.getPath(), JLMusic.PRIORITY_DYNAMIC_REMOVE, false);
            JLHelper.setBackgroundMusicVolume(0.2f);
            JLHelper.playBackgroundMusic(match.getPath(), false);
            MediaPlayer second = JLHelper.sMusic.mBgMusicInfoMap.get(match.getPath()).mediaPlayer;
            assertEquals(0.2f, org.robolectric.Shadows.shadowOf(second).getLeftVolume(), 0f);
        } finally {
            JLHelper.end();
        }
    }

    /** A music file that the media player takes as a minute long. */
    private File track(String name) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        File file = new File(main.getFilesDir(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    /** Text input and getActiveEditViewId: the engine opens an edit box, sets its text, closes it. */
    @Test
    public void editBoxOpensTakesTextAndCloses() {
        assertEquals(-1, AndroidInterface.getActiveEditViewId());
        JJImeInfo info = new JJImeInfo();
        info.setId(9);
        info.setText("abc");
        info.setHint("name");
        info.setFontPath("");
        info.setFontSize(20);
        info.setRect(10, 10, 200, 40);
        JJEditViewManager.openKeyboard(info);
        ShadowLooper.idleMainLooper();
        assertEquals(9, AndroidInterface.getActiveEditViewId());
        EditViewBase box = JJEditViewManager.getInstance().mEditView;
        assertTrue(box.getParent() == main.mainLayout);

        JJEditViewManager.setEditViewText("xyz");
        ShadowLooper.idleMainLooper();
        assertEquals("xyz", box.getText().toString());

        JJEditViewManager.closeKeyboard();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, AndroidInterface.getActiveEditViewId());
        assertTrue(box.getParent() == null);
    }

    /** A canceled repeating timer calls Lua no more, also for ticks that already wait on the main thread. */
    @Test(timeout = 30000)
    public void canceledTimerCallsLuaNoMore() throws Exception {
        int id = AndroidInterface.scheduler("{\"opType\":1,\"interval\":20}", 6);
        Thread.sleep(200); // ticks wait on the main thread
        AndroidInterface.scheduler("{\"opType\":3,\"handler\":" + id + "}", 0);
        assertTrue(noLua(6));
        id = AndroidInterface.scheduler("{\"opType\":1,\"interval\":20}", 8);
        lua(8); // a running timer does call Lua
        AndroidInterface.scheduler("{\"opType\":3,\"handler\":" + id + "}", 0);
    }

    /** Lua stops a sensor it never started, as on a pause before any start. */
    @Test
    public void sensorStoppedBeforeItStarts() {
        AndroidInterface.registerSensor(false, Sensor.TYPE_ACCELEROMETER, 0, 0);
        AndroidInterface.registerSensor(true, Sensor.TYPE_ACCELEROMETER, 0, 0);
        AndroidInterface.registerSensor(false, Sensor.TYPE_ACCELEROMETER, 0, 0);
    }
}
