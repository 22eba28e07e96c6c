/* Stand-in for Expo's ReactNativeHostWrapper: hands on to the wrapped host. */
package expo.modules;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

public class ReactNativeHostWrapper extends ReactNativeHost {
  private final ReactNativeHost mHost;

  public ReactNativeHostWrapper(Application application, ReactNativeHost host) {
    super(application);
    mHost = host;
  }

  @Override
  public List<ReactPackage> getPackages() {
    return mHost.getPackages();
  }

  @Override
  public boolean getUseDeveloperSupport() {
    return mHost.getUseDeveloperSupport();
  }

  /**
   * Returns an empty ReactHost, ignoring both arguments; Expo's builds one from reactNativeHost.
   */
  public static ReactHost createReactHost(Context context, ReactNativeHost reactNativeHost) {
    return new ReactHost() {};
  }
}
