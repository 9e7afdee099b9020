// Stand-in for the phone: the host's part of the start (see the README).
package me.velneto.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone (the host's part only): starts the backend stand-in, launches the
 * manifest's launcher activity under Robolectric, starts the activities the app starts, delivers
 * their results, keeps the app's data between launches, and prints each screen that opens with
 * its visible texts. A user drives it with commands on standard input (type "help").
 */
public class Phone {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 18083);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        me.velneto.stub.BackendServer.start(port);
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("phone stopped: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the phone's own drawing: pictures decode as on a phone
    public static class Session {

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final List<Integer> requestCodes = new ArrayList<>();
        private final Path saved = Path.of(System.getProperty("phone.data",
                System.getProperty("user.home") + "/.velneto-doctor-phone"));
        private Path dataDir;
        private String lastScreen = "";
        private int toasts;
        /** Each WebView's loaded URL and its page's text, as the phone's web engine shows it. */
        private final java.util.Map<View, String> pageUrls = new java.util.WeakHashMap<>(), pages = new java.util.WeakHashMap<>();
        /** The last request for a result handed to another app (a gallery), and who asked. */
        private Intent handedOut;
        private Activity handedOutFrom;

        @Test
        public void run() throws Exception {
            dataDir = RuntimeEnvironment.getApplication().getDataDir().toPath();
            if (Boolean.getBoolean("phone.fresh")) {
                delete(saved);
            }
            copy(saved, dataDir);
            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a touch screen
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the SD card
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            launch(launch, -1);
            settle(500);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.println("> (commands: help)");
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit") || stack.isEmpty() && !line.equals("help")) {
                    break;
                }
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("  ! " + e);
                }
                settle(line.startsWith("wait") ? 0 : 300);
            }
            copy(dataDir, saved);
        }

        private void command(String line) {
            String[] w = line.split(" ", 3);
            String arg = w.length > 1 ? line.substring(w[0].length() + 1) : "";
            switch (w[0]) {
                case "help":
                    System.out.println("  show | tap T | long T | type ID TEXT | ime ID | swipe ID | pull ID | push ID | scroll ID\n"
                            + "  | pick FILE | camera FILE | crop | scan TEXT | im FROM | back | wait SECONDS | quit\n"
                            + "  T is a view's id or its text, or \"ID N\" for a list's N-th row; ID is a view's id; swipe turns a pager's page, pull drags a list (or wheel) down, push up;\n"
                            + "  scroll shows a list's last row; camera takes FILE as the photo the app asked the camera for;\n"
                            + "  crop accepts the picture the app sent to be cropped, at the size it asked;\n"
                            + "  im delivers an IM message from the user FROM (e.g. WXYH_2001);\n"
                            + "  pick puts a picture FILE in the phone's album and chooses it in the gallery the app opened;\n"
                            + "  scan shows the camera a QR code holding TEXT");
                    break;
                case "show":
                    lastScreen = "";
                    break;
                case "tap":
                    click(find(arg), false);
                    break;
                case "long":
                    click(find(arg), true);
                    break;
                case "type":
                    EditText field = (EditText) find(w[1]);
                    // The whole text is set in one call, so a TextWatcher sees a single change
                    // where a real keyboard would send one per key.
                    field.setText(w.length > 2 ? w[2] : "");
                    field.setSelection(field.length());
                    break;
                case "swipe":
                    ViewPager pager = (ViewPager) find(arg);
                    // Swipe only ever moves one page forward, through setCurrentItem and past the
                    // pager's touch handling. A real swipe can go either way and passes through
                    // onTouchEvent.
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    break;
                case "pull":
                    drag(find(arg), 1);
                    break;
                case "push":
                    drag(find(arg), -1);
                    break;
                case "scroll":
                    android.widget.AbsListView list = (android.widget.AbsListView) find(arg);
                    for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
                        list.scrollListBy(list.getHeight() / 2);
                    }
                    break;
                case "camera":
                    camera(arg);
                    break;
                case "crop":
                    crop();
                    break;
                case "im":
                    io.rong.imkit.RongIM.receive(arg);
                    break;
                case "ime":
                    ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "back":
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing() && ownedByTop(dialog.getContext())) {
                        dialog.onBackPressed();
                    } else { // the key itself, as a phone sends it: the app may handle it in onKeyDown
                        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                    }
                    break;
                case "pick":
                    pick(arg);
                    break;
                case "wait":
                    settle((long) (Double.parseDouble(arg) * 1000));
                    break;
                case "scan":
                    scan(arg);
                    break;
                default:
                    System.out.println("  ? unknown command (help)");
            }
        }

        // ---- the host: activities, results, time ----

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        private void launch(Intent intent, int requestCode) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    // An intent that resolves to no activity of this app starts nothing here; a
                    // real phone would open the other app. It is only printed, and if a result was
                    // asked for it is kept for pick, camera or crop to answer.
                    System.out.println("  (handed to another app: " + intent + ")");
                    handedOut = requestCode >= 0 ? intent : null;
                    handedOutFrom = stack.isEmpty() ? null : top();
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("  (no such activity: " + component.getClassName() + ")");
                return;
            }
            // Here FLAG_ACTIVITY_CLEAR_TASK empties the whole stack on its own. Android honours
            // that flag only together with FLAG_ACTIVITY_NEW_TASK.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    close(stack.size() - 1);
                }
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass() == type) {
                        while (stack.size() > i) {
                            close(stack.size() - 1);
                        }
                        break;
                    }
                }
            }
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
        }

        /** The gallery: the picture is copied into the phone's album and handed back as its media Uri. */
        private void pick(String file) {
            if (handedOut == null || handedOutFrom != top()) {
                throw new IllegalStateException("no app is waiting for a picture");
            }
            try {
                File picture = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + new File(file).getName());
                picture.getParentFile().mkdirs();
                Files.copy(Path.of(file), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(top()).receiveResult(handedOut, Activity.RESULT_OK, new Intent().setData(MediaStoreProvider.uriOf(picture)));
                handedOut = null;
            } catch (IOException e) {
                throw new IllegalArgumentException("no picture at " + file);
            }
        }

        private void close(int index) {
            ActivityController<? extends Activity> controller = stack.remove(index);
            int requestCode = requestCodes.remove(index);
            Activity activity = controller.get();
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("  ! while closing " + activity.getClass().getSimpleName() + ": " + e);
            }
            if (index > 0 && index == stack.size()) {
                Activity under = stack.get(index - 1).get();
                if (requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(under).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (!under.isFinishing()) {
                    stack.get(index - 1).restart().resume();
                }
            }
        }

        /** Lets the app run for a while: the main looper, the started activities, the finished ones. */
        private void settle(long millis) {
            // Time passes in 20 ms looper steps between real 20 ms sleeps, at least 100 ms per
            // call. Posted work runs only at those steps, not the moment it falls due.
            long end = System.currentTimeMillis() + Math.max(millis, 100);
            do {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                boolean changed = true;
                while (changed) {
                    changed = false;
                    // every start is logged twice, with and without its request code: take both
                    ShadowActivity.IntentForResult started = stack.isEmpty() ? null
                            : shadowOf(top()).getNextStartedActivityForResult();
                    if (started != null) {
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                        launch(started.intent, started.requestCode);
                        changed = true;
                    }
                    for (int i = stack.size() - 1; i >= 0; i--) {
                        if (stack.get(i).get().isFinishing()) {
                            close(i);
                            changed = true;
                        }
                    }
                }
            } while (System.currentTimeMillis() < end);
            if (!stack.isEmpty()) {
                loadPages(top().getWindow().getDecorView());
                draw(top().getWindow().getDecorView());
                draw(overlay());
                shadowOf(Looper.getMainLooper()).idle(); // what the drawing built is laid out
            }
            print();
            if (!stack.isEmpty()) {
                copy(dataDir, saved);
            }
        }

        // ---- what the user sees ----

        /** The screen draws the window, as a phone does: what a view builds in onDraw comes to exist. */
        private void draw(View view) {
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                // Drawing happens only at the end of settle, into a throwaway bitmap, not on every
                // frame as on a phone. Anything a view builds in onDraw appears only at that
                // point.
                view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                        view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
        }

        private void print() {
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (stack.isEmpty()) {
                System.out.println("== (the app has closed) ==");
                return;
            }
            StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
            describe(top().getWindow().getDecorView(), screen, "  ");
            View overlay = overlay();
            if (overlay != null) {
                screen.append("  -- on top --\n");
                describe(overlay, screen, "    ");
            }
            if (!screen.toString().equals(lastScreen)) {
                lastScreen = screen.toString();
                System.out.print(lastScreen);
            }
        }

        /** The dialog or pop-up on top of the top screen, if that screen has one showing. */
        private View overlay() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && ownedByTop(dialog.getContext())) {
                return dialog.getWindow().getDecorView();
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && ownedByTop(popup.getContentView().getContext()) ? popup.getContentView() : null;
        }

        private boolean ownedByTop(android.content.Context context) {
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            return context == top();
        }

        private void describe(View view, StringBuilder out, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = name(view);
            String text = null;
            if (view instanceof EditText) {
                text = "[" + ((EditText) view).getText() + "] (" + ((EditText) view).getHint() + ")";
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text = ((TextView) view).getText().toString().replace('\n', ' ');
                if (view instanceof CompoundButton) {
                    text += ((CompoundButton) view).isChecked() ? " (on)" : " (off)";
                }
            } else if (view instanceof CompoundButton && id != null) {
                text = ((CompoundButton) view).isChecked() ? "(on)" : "(off)";
            } else if (pages.containsKey(view)) {
                text = "(page) " + pages.get(view);
            } else if (id != null && view.hasOnClickListeners()) {
                text = "(button)";
            }
            if (text != null) {
                out.append(indent).append(id != null ? "#" + id + " " : "").append(text).append('\n');
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    int before = out.length();
                    describe(group.getChildAt(i), out, view instanceof AdapterView ? indent + i + ". " : indent);
                    if (view instanceof AdapterView && out.length() == before && group.getChildAt(i).getVisibility() == View.VISIBLE) {
                        out.append(indent).append(i).append(". (row)\n");
                    }
                }
            }
        }

        private String name(View view) {
            try {
                return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        private View find(String target) {
            String[] row = target.split(" ");
            if (row.length == 2 && row[1].matches("\\d+")) { // a list's row by its number: "ID N"
                return ((ViewGroup) find(row[0])).getChildAt(Integer.parseInt(row[1]));
            }
            View overlay = overlay();
            View found = overlay != null ? find(overlay, target) : null;
            found = found != null ? found : find(top().getWindow().getDecorView(), target);
            if (found == null) {
                throw new IllegalArgumentException("nothing on screen is called " + target);
            }
            return found;
        }

        private View find(View view, String target) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (target.equals(name(view)) || view instanceof TextView && !(view instanceof EditText)
                    && target.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), target);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private void click(View view, boolean longClick) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (longClick ? v.isLongClickable() : v.hasOnClickListeners()) { // the touched view's own listener first
                    if (longClick) {
                        v.performLongClick();
                    } else {
                        // performClick calls the listener directly, with no touch event. A tap
                        // here therefore reaches a view even when it is disabled, which a real
                        // touch would not.
                        v.performClick();
                    }
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    if (longClick) {
                        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    } else {
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    }
                    return;
                }
                if (!longClick && v.isClickable()) {
                    v.performClick();
                    return;
                }
            }
            throw new IllegalArgumentException("nothing there answers a tap");
        }

        /** A finger dragging the view down from its top (direction 1), or up to its top (-1). */
        private void drag(View view, int direction) {
            long t = SystemClock.uptimeMillis();
            int from = direction > 0 ? 10 : 600;
            // Touches go to the view itself, with coordinates inside it, not through the window at
            // a screen position. They move in 30 px steps, 30 ms apart, out to 590 px.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
            for (int d = 30; d <= 590; d += 30) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, 20, from + direction * d, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 20, from + direction * 590, 0));
        }

        /** The crop app: the picture the app sent, scaled to the size it asked, handed back as "data". */
        private void crop() {
            if (handedOut == null || handedOutFrom != top() || !"com.android.camera.action.CROP".equals(handedOut.getAction())) {
                throw new IllegalStateException("no app is waiting for a crop");
            }
            android.net.Uri source = handedOut.getData();
            File file = "file".equals(source.getScheme()) ? new File(source.getPath()) : MediaStoreProvider.fileOf(source);
            android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(file.getPath());
            android.graphics.Bitmap cropped = android.graphics.Bitmap.createScaledBitmap(picture,
                    handedOut.getIntExtra("outputX", picture.getWidth()), handedOut.getIntExtra("outputY", picture.getHeight()), true);
            shadowOf(top()).receiveResult(handedOut, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            handedOut = null;
        }

        /** The camera: writes the picture where the app asked (EXTRA_OUTPUT) and answers that it took it. */
        private void camera(String file) {
            if (handedOut == null || handedOutFrom != top() || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(handedOut.getAction())) {
                throw new IllegalStateException("no app is waiting for the camera");
            }
            android.net.Uri output = handedOut.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try {
                File target = "file".equals(output.getScheme()) ? new File(output.getPath()) : MediaStoreProvider.fileOf(output);
                Files.copy(Path.of(file), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalArgumentException("no picture at " + file);
            }
            shadowOf(top()).receiveResult(handedOut, Activity.RESULT_OK, new Intent());
            handedOut = null;
        }

        /**
         * The camera sees a QR code holding text: the screen's preview surface is made (once) and one
         * NV21 preview frame showing the code goes to the camera the screen opened.
         */
        private void scan(String text) {
            try {
                Activity activity = top();
                java.lang.reflect.Field field = null;
                for (java.lang.reflect.Field f : activity.getClass().getDeclaredFields()) {
                    field = f.getType() == android.hardware.Camera.class ? f : field;
                }
                field.setAccessible(true);
                if (field.get(activity) == null) {
                    android.view.SurfaceView surface = surface(activity.getWindow().getDecorView());
                    for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                        callback.surfaceCreated(surface.getHolder());
                    }
                }
                android.hardware.Camera camera = (android.hardware.Camera) field.get(activity);
                android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
                int side = size.height * 5 / 6;
                com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                        .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                java.util.Arrays.fill(frame, (byte) 128);
                for (int i = 0; i < size.width * size.height; i++) {
                    int x = i % size.width - (size.width - side) / 2, y = i / size.width - (size.height - side) / 2;
                    frame[i] = (byte) (x >= 0 && x < side && y >= 0 && y < side && code.get(x, y) ? 0 : 255);
                }
                shadowOf(camera).invokePreviewCallback(frame);
            } catch (Exception e) {
                throw new IllegalStateException("no camera preview on screen: " + e);
            }
        }

        private android.view.SurfaceView surface(View view) {
            if (view instanceof android.view.SurfaceView) {
                return (android.view.SurfaceView) view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                android.view.SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** The web engine: a WebView's newly loaded URL is fetched (through the proxy) and reported to its clients as loaded. */
        private void loadPages(View view) {
            if (view instanceof android.webkit.WebView) {
                android.webkit.WebView web = (android.webkit.WebView) view;
                String url = shadowOf(web).getLastLoadedUrl();
                if (url != null && !url.equals(pageUrls.get(web))) {
                    pageUrls.put(web, url);
                    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                        // Only the fetched HTML's text is kept, with the head and all tags
                        // stripped, and no script runs. The clients get onProgressChanged(100) and
                        // onPageFinished but never onPageStarted, which a real WebView also sends.
                        pages.put(web, new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)<head.*?</head>", "")
                                .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                    } catch (IOException e) {
                        pages.put(web, "(not loaded: " + e + ")");
                    }
                    if (shadowOf(web).getWebChromeClient() != null) {
                        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                    }
                    if (shadowOf(web).getWebViewClient() != null) {
                        shadowOf(web).getWebViewClient().onPageFinished(web, url);
                    }
                }
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }

        // ---- the app's data between launches ----

        private static void copy(Path from, Path to) {
            if (!Files.isDirectory(from)) {
                return;
            }
            try (Stream<Path> files = Files.walk(from)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException e) {
                System.out.println("  ! app data: " + e);
            }
        }

        private static void delete(Path dir) {
            if (Files.isDirectory(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted((a, b) -> b.getNameCount() - a.getNameCount()).map(Path::toFile).forEach(File::delete);
                } catch (IOException e) {
                    System.out.println("  ! app data: " + e);
                }
            }
        }
    }
}
