/*
 * Checks that the factory's create builds a ResourceManager holding, by identity, exactly the
 * handler, context, size-ratio calculator and listener passed in, and that every call returns a
 * new manager instead of a shared one. Empty anonymous implementations are enough because only the
 * references are compared.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagerFactoryTest {

    @Test
    public void createsANewManagerWiredToTheGivenParts() {
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        SizeRatioCalculator calculator = new SizeRatioCalculator() { };
        ResourceListener listener = new ResourceListener() { };
        ManagerFactory factory = new ManagerFactory();
        ResourceManager manager = factory.create(handler, context, calculator, listener);
        assertSame(handler, manager.handler);
        assertSame(context, manager.context);
        assertSame(calculator, manager.sizeRatioCalculator);
        assertSame(listener, manager.listener);
        assertNotSame(manager, factory.create(handler, context, calculator, listener));
    }
}
