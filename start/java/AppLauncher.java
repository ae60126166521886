/*
 * The start (README): runs the app in Robolectric with a window; mouse = touches, Esc = Back. Not a test.
 * Aids for tries: -Dstart.snapshot=/tmp/shot%d.png saves frames (%d = replay step); -Dstart.clicks replays
 * "x,y" clicks, "x1,y1,x2,y2" drags, "back", "t:text" and "wait", one every 3 s.
 */
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.shopapp.activity.HomeActivity;
import com.zennorix.shopapp.model.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import townserver.TownServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a JUnit test so Robolectric supplies the Android environment. Native graphics let views
 * draw real pixels, and the paused looper advances only when idled. The qualifiers fix a 360x640
 * dp hdpi screen; hdpi is 1.5 px per dp, so the window is 540x960 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppLauncher {

    private static final String TAG = "AppLauncher";
    /**
     * Negative codes mark non-touch input, so dispatch can tell them from the down, move and up
     * actions, which are zero or greater. DEL_OR_BACK becomes Delete when a text field has focus
     * and Back otherwise.
     */
    private static final int BACK = -1, DEL_OR_BACK = -2, TYPE = -3;

    /**
     * Filled by the Swing listeners and by replay, and drained only by loop on the test thread.
     * Each entry is {code, x or character, y}.
     */
    private final ConcurrentLinkedQueue<int[]> mInput = new ConcurrentLinkedQueue<int[]>();
    /**
     * mStack and mStartedBy are pushed and popped together. Entry i of mStartedBy is the request
     * that started entry i of mStack, and it is null for the home activity.
     */
    private final List<ActivityController<?>> mStack = new ArrayList<ActivityController<?>>();
    private final List<IntentForResult> mStartedBy = new ArrayList<IntentForResult>();
    /**
     * Both fields are shared across threads: the Swing thread paints mFrame and sets mClosed, and
     * loop writes mFrame and reads mClosed.
     */
    private volatile BufferedImage mFrame;
    private volatile boolean mClosed;
    private JFrame mWindow;
    private JComponent mPanel;
    /**
     * The window that got ACTION_DOWN receives every move and the up of that gesture, even if
     * another window opens in between.
     */
    private View mTouchRoot;
    private long mDownTime, mToastUntil;
    /**
     * mToasts is the toast count already handled, and mStep is the index of the next replay step.
     */
    private int mWidth, mHeight, mToasts, mStep;
    private String mToastText;

    @Test
    public void start() throws Exception {
        // With DISPLAY set, headless mode is switched off before AWT is queried. Without a display
        // the start only prints how to run and returns.
        if (System.getenv("DISPLAY") != null) System.setProperty("java.awt.headless", "false");
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(TAG + ": no display. Run the start under Xvfb: xvfb-run -a mvn -B -Pstart test");
            return;
        }
        // The local server becomes the HTTP proxy, so http requests that honour the JVM proxy
        // properties go to it.
        TownServer server = TownServer.start(null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Registers the radio URL with the shadow media player: a 3600000 ms duration (one hour)
        // and a 1000 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.RADIO_URL), new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        // Gives location-based screens a fixed last known GPS position without a real provider.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.9700);
        here.setLongitude(2.3100);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        try {
            // The home activity is the bottom of the stack, and its display metrics set the
            // window's pixel size.
            mStack.add(Robolectric.buildActivity(HomeActivity.class).setup());
            mStartedBy.add(null);
            mWidth = top().getResources().getDisplayMetrics().widthPixels;
            mHeight = top().getResources().getDisplayMetrics().heightPixels;
            // Swing components are built on the event thread. invokeAndWait ensures mPanel exists
            // before render calls repaint on it.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    openWindow();
                }
            });
            loop();
        } finally {
            // Runs even when loop throws, so the window is released and the server stopped.
            if (mWindow != null) mWindow.dispose();
            server.stop();
        }
    }

    /** Input, then the main looper kept in step with the real clock, then new activities, toasts, a frame. */
    private void loop() throws Exception {
        // start.seconds bounds the run. 0 or absent keeps it going until the window closes or the
        // last activity finishes.
        long seconds = Long.getLong("start.seconds", 0);
        // Without start.clicks the split yields one empty string, which the replay[0].length()
        // check treats as no replay.
        String[] replay = System.getProperty("start.clicks", "").split(";");
        // The first replay step waits 4 s. Frames are drawn every 200 ms during the first 3 s and
        // within 2 s of input or an activity change, and every 1000 ms otherwise.
        long now = System.currentTimeMillis(), last = now, rendered = 0, busyUntil = now + 3000, nextStep = now + 4000;
        long end = seconds > 0 ? now + seconds * 1000 : Long.MAX_VALUE;
        while (!mClosed && !mStack.isEmpty() && now < end) {
            Thread.sleep(20);
            now = System.currentTimeMillis();
            // A replay step runs only once its slot is due. nextStep is reset after its input has
            // been dispatched and idled, so steps stay 3 s apart.
            boolean step = mStep < replay.length && replay[0].length() > 0 && now >= nextStep;
            if (step) replay(replay[mStep++].trim());
            boolean busy = !mInput.isEmpty();
            try {
                int[] e;
                while ((e = mInput.poll()) != null) dispatch(e);
                // Idling the paused looper by exactly the real time since the last pass keeps app
                // timers and animations at wall-clock speed; a 25 ms pass idles 25 ms.
                shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
                busy |= checkActivities();
                checkToast(now);
                // Frames are skipped once the stack is empty, because windows() needs a top
                // activity.
                if (!mStack.isEmpty() && now - rendered >= (now < busyUntil ? 200 : 1000)) {
                    render(now);
                    rendered = now;
                }
            } catch (RuntimeException ex) {
                System.out.println(TAG + ": the app threw:");
                ex.printStackTrace(System.out);
            }
            if (busy) busyUntil = now + 2000;
            if (step) nextStep = System.currentTimeMillis() + 3000;
            last = now;
        }
        System.out.println(TAG + (mStack.isEmpty() ? ": the app closed." : ": done."));
    }

    private void replay(String step) {
        // t:text queues one TYPE per character, and back queues BACK. Two or four numbers queue a
        // down, nine moves and an up. For "x,y" index i-2 reuses the first pair, so "100,200" is
        // eleven events all at (100,200), while "0,0,100,50" moves 10 px right and 5 px down per
        // event. Other steps, such as wait, queue nothing and only use their 3 s slot.
        String[] n = step.split(",");
        if (step.startsWith("t:")) {
            for (char c : step.substring(2).toCharArray()) mInput.add(new int[] {TYPE, c, 0});
        } else if (step.equals("back")) {
            mInput.add(new int[] {BACK, 0, 0});
        } else if (n.length >= 2) {
            int[] p = new int[4];
            for (int i = 0; i < 4; i++) p[i] = Integer.parseInt(n[i < n.length ? i : i - 2].trim());
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                mInput.add(new int[] {action, p[0] + (p[2] - p[0]) * i / 10, p[1] + (p[3] - p[1]) * i / 10});
            }
        }
    }

    private Activity top() {
        return mStack.get(mStack.size() - 1).get();
    }

    /** The top activity's decor and the windows opened over it (dialogs, popups), bottom first. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        // Windows registered before the decor are skipped. If the decor is not registered, indexOf
        // gives -1, i starts at 0 and the i > 0 test ends the loop, leaving only the decor.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> shown = new ArrayList<View>();
        shown.add(decor);
        for (int i = roots.indexOf(decor) + 1; i > 0 && i < roots.size(); i++) {
            if (roots.get(i).isShown()) shown.add(roots.get(i));
        }
        return shown;
    }

    /** Where a window goes on the screen, by its gravity and offsets. */
    private int[] origin(View v) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        Rect r = new Rect();
        // Places the window's current size inside the full screen. A 300x200 window with CENTER
        // gravity on 540x960 px gets its top-left at (120, 380).
        Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, mWidth, mHeight), lp.x, lp.y, r,
                View.LAYOUT_DIRECTION_LTR);
        return new int[] {r.left, r.top};
    }

    private void dispatch(int[] e) {
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        long now = SystemClock.uptimeMillis();
        // Touches go to the topmost window in its own coordinates, and keys go to the topmost
        // window's root.
        if (e[0] >= 0) {
            if (e[0] == MotionEvent.ACTION_DOWN) {
                // The down picks the target window and the down time, which every later event of
                // the gesture reuses, as MotionEvent expects.
                mTouchRoot = root;
                mDownTime = now;
            }
            // Moves or ups with no preceding down are dropped.
            if (mTouchRoot == null) return;
            int[] o = origin(mTouchRoot);
            MotionEvent ev = MotionEvent.obtain(mDownTime, now, e[0], e[1] - o[0], e[2] - o[1], 0);
            ev.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            mTouchRoot.dispatchTouchEvent(ev);
            ev.recycle();
            // Clearing on up ends the gesture, so the next down targets whichever window is then
            // on top.
            if (e[0] == MotionEvent.ACTION_UP) mTouchRoot = null;
        } else if (e[0] == TYPE) {
            // This KeyEvent constructor builds an ACTION_MULTIPLE event that carries the typed
            // text.
            root.dispatchKeyEvent(new KeyEvent(now, String.valueOf((char) e[1]), KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        } else {
            // Back and Delete are sent as a down and up pair with the same times.
            int code = e[0] == DEL_OR_BACK && root.findFocus() instanceof EditText ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_BACK;
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        }
        // A short idle after each event lets work posted by it run before the next event.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
    }

    /** Opens the app's activities it started, prints other apps' intents, closes finished ones. */
    private boolean checkActivities() throws Exception {
        boolean changed = false;
        IntentForResult started;
        // Each start recorded by the top activity is taken once. Starts with no component or for
        // another package are only printed.
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            ComponentName cn = started.intent.getComponent();
            if (cn == null || !cn.getPackageName().equals(top().getPackageName())) {
                Intent inner = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println(TAG + ": intent for another app (not opened): " + describe(started.intent)
                        + (inner != null ? " choosing " + describe(inner) : ""));
                continue;
            }
            ActivityController<?> below = mStack.get(mStack.size() - 1);
            // The activity below is paused before the new one is created and stopped only after
            // it, in Android's order. If creation throws, it is resumed so the stack stays usable.
            below.pause();
            try {
                mStack.add(Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class),
                        started.intent).setup());
            } catch (RuntimeException e) {
                below.resume();
                throw e;
            }
            mStartedBy.add(started);
            below.stop();
            changed = true;
        }
        // Finished activities are popped top first. The one below is restarted, gets the result
        // only if its request code is zero or more, then is resumed. Plain startActivity records
        // -1, so those starts get no result. The finished one is stopped and destroyed last.
        while (!mStack.isEmpty() && top().isFinishing()) {
            ActivityController<?> done = mStack.remove(mStack.size() - 1);
            started = mStartedBy.remove(mStartedBy.size() - 1);
            done.pause();
            if (!mStack.isEmpty()) {
                ActivityController<?> below = mStack.get(mStack.size() - 1);
                below.restart();
                if (started != null && started.requestCode >= 0) {
                    shadowOf(below.get()).receiveResult(started.intent, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                below.resume();
            }
            done.stop().destroy();
            changed = true;
        }
        return changed;
    }

    private static String describe(Intent i) {
        // A null action prints as "null". Array extras are spelled out with Arrays.toString, and
        // other extras use their toString.
        String s = i.getAction() + " " + (i.getDataString() != null ? i.getDataString() : "")
                + (i.getType() != null ? " " + i.getType() : "");
        for (String key : i.getExtras() == null ? new ArrayList<String>() : i.getExtras().keySet()) {
            Object v = i.getExtras().get(key);
            s += " " + key + "=" + (v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
        }
        return s;
    }

    private void checkToast(long now) {
        // Acts only when the shown-toast count differs from the last one handled, so each toast is
        // printed once.
        if (ShadowToast.shownToastCount() == mToasts) return;
        mToasts = ShadowToast.shownToastCount();
        Toast toast = ShadowToast.getLatestToast();
        mToastText = ShadowToast.getTextOfLatestToast();
        // Custom-view toasts carry no text, so the first TextView found depth-first in their view
        // supplies it.
        if (mToastText == null && toast.getView() != null) mToastText = String.valueOf(firstText(toast.getView()));
        // 3500 ms for LENGTH_LONG, otherwise 2000 ms, Android's long and short toast times.
        mToastUntil = now + (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        System.out.println(TAG + ": toast: " + mToastText);
    }

    private static CharSequence firstText(View v) {
        // Depth-first: returns the first TextView's text found, or null when there is none.
        if (v instanceof TextView) return ((TextView) v).getText();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CharSequence t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private void render(long now) throws Exception {
        List<View> windows = windows();
        int w = mWidth, h = mHeight;
        // Only the bottom window is measured and laid out, to the full screen. The others are
        // drawn at the size they already have.
        windows.get(0).measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        windows.get(0).layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View v : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            // A window above the first that asks for FLAG_DIM_BEHIND darkens everything drawn so
            // far by its dimAmount; 0.6 gives black at alpha 153.
            if (v != windows.get(0) && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int[] o = origin(v);
            canvas.save();
            canvas.translate(o[0], o[1]);
            v.draw(canvas);
            canvas.restore();
        }
        // The pixels are copied into an RGB image that Swing can paint, and the Android bitmap is
        // recycled right after.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        // The toast is painted by Swing over the frame, centred at seven eighths of the height
        // with a font of h/45 px; h=960 gives 21 px.
        if (now < mToastUntil) {
            Graphics2D g = image.createGraphics();
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, h / 45));
            int tw = g.getFontMetrics().stringWidth(mToastText), th = g.getFontMetrics().getHeight();
            g.setColor(java.awt.Color.DARK_GRAY);
            g.fillRoundRect((w - tw) / 2 - th, h * 7 / 8 - th, tw + 2 * th, 2 * th, th, th);
            g.setColor(java.awt.Color.WHITE);
            g.drawString(mToastText, (w - tw) / 2, h * 7 / 8 + th / 3);
        }
        mFrame = image;
        // repaint only schedules painting on the Swing thread, which then reads the newest mFrame.
        mPanel.repaint();
        String snapshot = System.getProperty("start.snapshot");
        // The file name takes the current replay step, so frames drawn within one step overwrite
        // the same file.
        if (snapshot != null) ImageIO.write(image, "png", new File(String.format(snapshot, mStep)));
    }

    private void openWindow() {
        // Runs on the Swing thread. Its listeners only queue input, leaving every Android call to
        // loop's thread.
        mPanel = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(mFrame, 0, 0, null);
            }
        };
        mPanel.setPreferredSize(new Dimension(mWidth, mHeight));
        mPanel.setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Clicking takes focus, so later key presses reach the panel's key listener.
                mPanel.requestFocusInWindow();
                mInput.add(new int[] {MotionEvent.ACTION_DOWN, e.getX(), e.getY()});
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                mInput.add(new int[] {MotionEvent.ACTION_MOVE, e.getX(), e.getY()});
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mInput.add(new int[] {MotionEvent.ACTION_UP, e.getX(), e.getY()});
            }
        };
        mPanel.addMouseListener(mouse);
        mPanel.addMouseMotionListener(mouse);
        mPanel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) mInput.add(new int[] {BACK, 0, 0});
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE) mInput.add(new int[] {DEL_OR_BACK, 0, 0});
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                // Only printable characters are queued: control characters below space and DEL
                // (127) are dropped, and Backspace comes through keyPressed instead.
                if (e.getKeyChar() >= ' ' && e.getKeyChar() != 127) mInput.add(new int[] {TYPE, e.getKeyChar(), 0});
            }
        });
        mWindow = new JFrame("Town (Robolectric) - Esc: Back");
        mWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Closing only sets mClosed. loop then ends and the finally block in start disposes the
        // window.
        mWindow.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                mClosed = true;
            }
        });
        mWindow.add(mPanel);
        mWindow.pack();
        mWindow.setResizable(false);
        mWindow.setVisible(true);
        mPanel.requestFocusInWindow();
    }
}
