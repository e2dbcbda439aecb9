package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.car.app.AppManager;
import androidx.car.app.FailureResponse;
import androidx.car.app.HostException;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.OnClickDelegate;
import androidx.car.app.model.OnContentRefreshDelegate;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.serialization.Bundleable;
import androidx.car.app.serialization.BundlerException;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestAppManager;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android Auto's part for the car tests, done by the served androidx.car.app:app-testing: Android
 * creates CarAppService, the host runs its session under a TestCarContext (SessionController pushes
 * the first screen), shows the templates the screens give it and sends clicks and selections
 * through their delegates. The app's background tasks run on a pool that stop() interrupts, which
 * ends the list screen's pollers.
 */
final class CarHost {
    final CarAppService service;
    final TestCarContext carContext;
    final TestScreenManager screens;
    private final ExecutorService background = Executors.newCachedThreadPool();
    private String failure;

    /** The phone app has run at the location and is ad-free, as a valid promotion code leaves it. */
    static void phoneAppRan(double lat, double lon) {
        TestHost.giveLocation(lat, lon);
        TestHost.start(MainActivity.class).enableAdFree(false, null);
    }

    /** The car connects: Android creates the service, the host opens a session and shows its first screen. */
    static CarHost connect() {
        return new CarHost();
    }

    private CarHost() {
        // app-testing's host takes invalidate() on the main thread only; a real one takes it from
        // any thread and then asks for the template on the main thread
        Handler main = new Handler(Looper.getMainLooper());
        ShadowPausedAsyncTask.overrideExecutor(task -> background.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                if (!(e.getCause() instanceof HostException)) {
                    throw e;
                }
                main.post(this::askForTemplate);
            }
        }));
        service = Robolectric.buildService(CarAppService.class).create().get();
        carContext = TestCarContext.createCarContext(service);
        screens = carContext.getCarService(TestScreenManager.class);
        Session session = service.onCreateSession(SessionInfo.DEFAULT_SESSION_INFO);
        // SessionController moves the session's public lifecycle; the host moves the car context's
        // (the session's own, which the screen stack follows) with it
        LifecycleRegistry lifecycle = carContext.getLifecycleOwner().getRegistry();
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        new SessionController(session, carContext, new Intent()).moveToState(Lifecycle.State.CREATED);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        askForTemplate();
        TestHost.idle();
    }

    /** The host asks the top screen for its template. */
    private void askForTemplate() {
        carContext.getCarService(AppManager.class).invalidate();
    }

    /** Waits until the refresh of the car search's stations that the app started has ended and the host shows them. */
    void refreshed() {
        TestHost.waitFor(() -> !service.refreshing && service.lastRefreshTime != null && !loading(shown()));
    }

    private static boolean loading(Template template) {
        return template instanceof PlaceListMapTemplate && ((PlaceListMapTemplate) template).isLoading();
    }

    Screen top() {
        return screens.getTop();
    }

    /** The template the host shows now: the last one the top screen gave it. */
    @SuppressWarnings("unchecked")
    <T extends Template> T shown() {
        List<Pair<Screen, Template>> all = carContext.getCarService(TestAppManager.class).getTemplatesReturned();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).first == top()) {
                return (T) all.get(i).second;
            }
        }
        // none: the host asks again, which shows why the screen gave none
        try {
            top().onGetTemplate();
        } catch (RuntimeException e) {
            throw new AssertionError("no template of " + top(), e);
        }
        throw new AssertionError("no template of " + top());
    }

    /** A tap on a row of the place list shown. */
    void clickRow(int index) {
        click(((Row) ((PlaceListMapTemplate) shown()).getItemList().getItems().get(index)).getOnClickDelegate());
    }

    void click(OnClickDelegate delegate) {
        delegate.sendClick(done);
        answered();
    }

    void select(ItemList list, int index) {
        list.getOnSelectedDelegate().sendSelected(index, done);
        answered();
    }

    void contentRefresh(OnContentRefreshDelegate delegate) {
        delegate.sendContentRefreshRequested(done);
        answered();
    }

    void back() {
        carContext.getOnBackPressedDispatcher().onBackPressed();
        TestHost.idle();
    }

    void stop() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.shutdownNow();
    }

    /** The host's call ran on the main thread; a failure the app answered with fails the test. */
    private void answered() {
        TestHost.idle();
        if (failure != null) {
            throw new AssertionError("the app failed the host's call: " + failure);
        }
    }

    private final OnDoneCallback done = new OnDoneCallback() {
        @Override
        public void onFailure(Bundleable response) {
            try {
                failure = ((FailureResponse) response.get()).getStackTrace();
            } catch (BundlerException e) {
                failure = e.toString();
            }
        }
    };
}
