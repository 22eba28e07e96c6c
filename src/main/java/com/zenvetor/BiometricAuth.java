/*
 * Exposes biometric availability checks and authentication prompts to React Native JavaScript
 * under the name BiometricAuth. authenticate and simplePrompt switch to the UI thread, check
 * enrolment and device lock, build a BiometricPrompt, store it in the shared biometricPrompt field
 * and settle the promise from its callbacks. cancelAuthentication acts on whichever prompt was
 * stored last. Most outcomes, failures included, resolve with a map carrying success and error or
 * message keys. Rejection happens only for a missing activity or a thrown exception.
 * getBiometricType and isSensorAvailable only query BiometricManager and show no UI.
 */
package com.zenvetor;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

public class BiometricAuth extends ReactContextBaseJavaModule {
    protected String biometricKeyAlias = "biometric_key";
    /**
     * Holds the most recent prompt built by runAuthentication or simplePrompt. It is not reset
     * when a prompt finishes, so non-null means only that some prompt was created.
     */
    private BiometricPrompt biometricPrompt;
    /** Delivers prompt callbacks where the main executor is not used; shared by every prompt. */
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    public BiometricAuth(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Any exception from the keyguard lookup is treated as an unsecured device, which lets the
     * early-exit checks below fire.
     */
    private boolean isDeviceSecure() {
        try {
            return ((KeyguardManager) getReactApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Expects to run on the UI thread, as authenticate arranges. The promise is settled exactly
     * once, either by one of the early exits or by a callback.
     */
    private void runAuthentication(Promise promise) {
        BiometricManager biometricManager = BiometricManager.from(getReactApplicationContext());
        int canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        boolean isDeviceSecure = isDeviceSecure();
        // With no strong biometrics enrolled and no secure lock screen, the caller gets a resolved
        // failure map with ERROR_NO_DEVICE_CREDENTIAL rather than a rejection.
        if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED && !isDeviceSecure) {
            WritableMap resultMap = new WritableNativeMap();
            resultMap.putBoolean("success", false);
            resultMap.putString("error", "No authentication method found. Please set up security in device settings.");
            resultMap.putInt("code", BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL);
            promise.resolve(resultMap);
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) getCurrentActivity();
        if (fragmentActivity == null) {
            promise.reject("ACTIVITY_NULL", "Current activity is null");
            return;
        }
        // From API 28 the context's main executor delivers the callbacks on the main thread. Older
        // devices use the module's single-thread executor, so each callback posts its resolve back
        // to the UI thread.
        Executor executor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getReactApplicationContext().getMainExecutor() : callbackExecutor;

        this.biometricPrompt = new BiometricPrompt(fragmentActivity, executor, new BiometricPrompt.AuthenticationCallback() {
            // A rejected attempt leaves the prompt open and the promise pending; only the error
            // and success callbacks settle it.
            @Override
            public void onAuthenticationFailed() {
            }

            // Overriding error
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {

                // Starts from the system message and replaces it for cancel, lockout and
                // no-biometrics codes. Unlike simplePrompt, this map carries no numeric code.
                WritableMap resultMap = new WritableNativeMap();
                resultMap.putBoolean("success", false);
                resultMap.putString("error", errString.toString());

                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    resultMap.putString("error", "User cancelled the authentication");
                }

                if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                    resultMap.putString("error", "Too many failed attempts. Unlock your phone with PIN/Pattern to re-enable biometrics.");
                }

                if(errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS){
                    resultMap.putString("error", "Biometrics failed");
                }

                UiThreadUtil.runOnUiThread(() -> promise.resolve(resultMap));
            }

            // Overriding onAuthenticationSucceeded
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                WritableMap successMap = new WritableNativeMap();
                successMap.putBoolean("success", true);
                successMap.putString("message", "Authentication succeeded");
                UiThreadUtil.runOnUiThread(() -> promise.resolve(successMap));
            }
        });

        // Title, subtitle and cancel text are fixed here; only simplePrompt takes them from the
        // caller.
        BiometricPrompt.PromptInfo promptInfo =
                new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Biometric Authentication")
                        .setSubtitle("Authenticate using your biometrics")
                        .setNegativeButtonText("Cancel")
                        .build();

        biometricPrompt.authenticate(promptInfo);
    }

    @ReactMethod
    public void authenticate(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            runAuthentication(promise);
        });
    }

    @ReactMethod
    public void cancelAuthentication(Promise promise) {
        WritableMap resultMap = new WritableNativeMap();
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
            resultMap.putBoolean("success", true);
            resultMap.putString("message", "Authentication cancelled");
            promise.resolve(resultMap);
        } else {
            resultMap.putBoolean("success", false);
            resultMap.putString("message", "No active biometric prompt");
            promise.resolve(resultMap);
        }
    }

    @ReactMethod
    public void getBiometricType(Promise promise) {
        BiometricManager biometricManager = BiometricManager.from(getReactApplicationContext());
        int canAuthenticate = biometricManager.canAuthenticate();
        WritableMap resultMap = new WritableNativeMap();

        switch (canAuthenticate) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                resultMap.putBoolean("available", true);
                resultMap.putString("biometryType", "Biometrics available");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                resultMap.putBoolean("available", false);
                resultMap.putString("error", "No biometric credentials enrolled");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                resultMap.putBoolean("available", false);
                resultMap.putString("error", "No biometric hardware available");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                resultMap.putBoolean("available", false);
                resultMap.putString("error", "Biometric hardware is currently unavailable");
                break;
            default:
                resultMap.putBoolean("available", false);
                resultMap.putString("error", "Unknown biometric status");
        }

        promise.resolve(resultMap);
    }

    @Override
    public String getName() {
        return "BiometricAuth";
    }

    @ReactMethod(isBlockingSynchronousMethod = false)
    public void isSensorAvailable(Promise promise) {
        try {
            BiometricManager biometricManager = BiometricManager.from(getReactApplicationContext());
            int canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            int canAuthenticateWeak = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);

            WritableMap resultMap = new WritableNativeMap();

            if(canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS){
                resultMap.putBoolean("available", true);
                resultMap.putString("biometryType", "Fingerprint");
            } else if(canAuthenticateWeak == BiometricManager.BIOMETRIC_SUCCESS){
                resultMap.putBoolean("available", true);
                resultMap.putString("biometryType", "Face Recognition");
            } else {
                resultMap.putBoolean("available", false);
                switch (canAuthenticate) {
                    case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                        resultMap.putString("error", "BIOMETRIC_ERROR_NONE_ENROLLED");
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                        resultMap.putString("error", "BIOMETRIC_ERROR_NO_HARDWARE");
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        resultMap.putString("error", "BIOMETRIC_ERROR_HW_UNAVAILABLE");
                        break;
                    default:
                        resultMap.putString("error", "UNKNOWN_ERROR");
                        break;
                }
            }

            promise.resolve(resultMap);
        } catch (Exception e) {
            promise.reject("Error detecting biometrics availability", e);
        }
    }

    @ReactMethod
    public void simplePrompt(ReadableMap options, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            try {
                BiometricManager biometricManager = BiometricManager.from(getReactApplicationContext());
                int canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
                boolean isDeviceSecure = isDeviceSecure();

                if(canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED && !isDeviceSecure){
                    WritableMap resultMap = new WritableNativeMap();
                    resultMap.putBoolean("success", false);
                    resultMap.putString("error", "No authentication method found. Please set up security in device settings.");
                    resultMap.putInt("code", BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL);

                    promise.resolve(resultMap);
                    return;
                }

                String promptMessage = options.getString("promptMessage");
                String cancelButton = options.hasKey("cancelButtonText") ? options.getString("cancelButtonText") : "Cancel";
                boolean allowDeviceCredential = options.hasKey("allowDeviceCredentials") && options.getBoolean("allowDeviceCredentials");

                FragmentActivity fragmentActivity = (FragmentActivity) getCurrentActivity();
                if (fragmentActivity == null) {
                    promise.reject("ACTIVITY_NULL", "Current activity is null");
                    return;
                }

                this.biometricPrompt = new BiometricPrompt(fragmentActivity, callbackExecutor, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        WritableMap resultMap = new WritableNativeMap();
                        resultMap.putBoolean("success", false);
                        resultMap.putString("error", errString.toString());
                        // The raw code stays in the map even when the error text is replaced
                        // below.
                        resultMap.putInt("code", errorCode);

                        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                            resultMap.putString("error", "User cancelled the authentication");
                        }

                        if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                            resultMap.putString("error", "Too many failed attempts. Unlock your phone with PIN/Pattern to re-enable biometrics.");
                        }

                        if(errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS){
                            resultMap.putString("error", "Biometrics failed");
                        }

                        UiThreadUtil.runOnUiThread(() -> promise.resolve(resultMap));
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        WritableMap successMap = new WritableNativeMap();
                        successMap.putBoolean("success", true);
                        successMap.putString("message", "Authentication succeeded");
                        UiThreadUtil.runOnUiThread(() -> promise.resolve(successMap));
                    }
                });

                BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(promptMessage);

                // Exactly one of these is set: device credentials allowed with no cancel button,
                // or the cancel button with no device credentials.
                if (allowDeviceCredential) {
                    promptInfoBuilder.setDeviceCredentialAllowed(true);
                } else {
                    promptInfoBuilder.setNegativeButtonText(cancelButton);
                }

                BiometricPrompt.PromptInfo promptInfo = promptInfoBuilder.build();

                biometricPrompt.authenticate(promptInfo);

            } catch (Exception e) {
                // Only the exception message reaches JavaScript, under the code ERROR_EXCEPTION.
                promise.reject("ERROR_EXCEPTION", e.getMessage());
            }
        });
    }
}
