// Stand-in for an outside vendor start-up hook that recognition start runs: does nothing.
package vendor.support.core.init.hooks;

public class StartupHook implements Runnable {

    @Override
    public void run() {
    }
}
