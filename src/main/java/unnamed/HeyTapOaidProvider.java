/*
 * Fetches an OUID string from an identity service in another package by binding to it, converting
 * the binder through a stub, and passing this app's package name and the SHA-1 hex of its first
 * signing certificate. isActive checks whether that service package is installed. deliver does the
 * bind and reports the result to an IdCallback. The signature hash is kept in signatureHash after
 * it is first computed and reused by later calls on the same instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.zalreto.android.tracking.sdk.core.utils.LogUtils;

import java.security.MessageDigest;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class HeyTapOaidProvider implements ResultListener {
   /**
    * Used for package lookups and for both bindService and unbindService, so it must stay valid
    * until the connection callback has run.
    */
   public Context context;
   /**
    * Lowercase hex SHA-1 of the app's first signing certificate; null until the first computation,
    * then reused without rehashing.
    */
   public String signatureHash;

   public HeyTapOaidProvider(Context context) {
      this.context = context;
   }

   /**
    * Returns true only when package info for the service package can be read; a missing package
    * makes getPackageInfo throw, which is logged and turned into false.
    */
   public final boolean isActive() {
      try {
         return this.context.getPackageManager().getPackageInfo("com.heytap.openid", 0) != null;
      } catch (Exception e) {
         LogUtils.e("OaidUtils", "", e);
         return false;
      }
   }

   /**
    * The result arrives later on onServiceConnected, not before deliver returns; only bind errors
    * reach the callback synchronously.
    */
   public final void deliver(@NonNull IdCallback callback) {
      Intent heyTapIntent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
      heyTapIntent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));

      try {
         // BIND_AUTO_CREATE creates the service if it is not running. The
         // connection is one-shot: it delivers exactly one result or error, then unbinds.
         if (!this.context.bindService(heyTapIntent, new ServiceConnection() {
            public final void onServiceConnected(ComponentName name, IBinder iBinder) {
               LogUtils.i("OaidUtils", "HeyTap IdentifyService connected");

               try {
                  String ouid = null;
                  String packageName = context.getPackageName();
                  // The hash is computed only on the first connection for this instance.
                  if (HeyTapOaidProvider.this.signatureHash == null) {
                     PackageInfo packageInfo = HeyTapOaidProvider.this.context.getPackageManager().getPackageInfo(packageName, 
                     PackageManager.GET_SIGNATURES);
                     // SHA-1 of the certificate bytes gives 20 bytes, so the hex string is 40
                     // characters.
                     byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
                     byte[] hash = MessageDigest.getInstance("SHA1").digest(signatureBytes);
                     StringBuilder builder = new StringBuilder();

                     for (byte value : hash) {
                        // OR-ing with 256 forces a three-digit hex string so the two kept digits
                        // include a leading zero: byte 10 gives 266, "10a", kept "0a"; byte -1
                        // gives 511, "1ff", kept "ff".
                        builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
                     }

                     HeyTapOaidProvider.this.signatureHash = builder.toString();
                  }

                  // the stub's binder conversion is looked up by name
                  IOpenId iOpenId = (IOpenId) IOpenId.OpenIdStub.class.getDeclaredMethod("a", IBinder.class)
                        .invoke(null, iBinder);
                  if (iOpenId == null) {
                     throw new RuntimeException("IOpenID is null");
                  }

                  // Any exception from the lookup, including a failed stub conversion, goes to the
                  // catch and then to onFailure.
                  ouid = iOpenId.getOuid(packageName, HeyTapOaidProvider.this.signatureHash, "OUID");

                  // A null or empty OUID counts as failure and reaches onFailure through the catch
                  // below.
                  if (ouid != null && ouid.length() != 0) {
                     callback.onSuccess(ouid);
                  } else {
                     throw new RuntimeException("HeyTap OUID get failed");
                  }
               } catch (Exception e) {
                  LogUtils.e("OaidUtils", "", e);
                  callback.onFailure(e);
               } finally {
                  // Unbinding in finally releases the connection whether the lookup succeeded or
                  // failed.
                  HeyTapOaidProvider.this.context.unbindService(this);
               }

            }

            // Only logs; a disconnect does not call the callback.
            public final void onServiceDisconnected(ComponentName name) {
               LogUtils.i("OaidUtils", "HeyTap IdentifyService disconnected");
            }
         }, Context.BIND_AUTO_CREATE)) {
            // The exception is caught below and passed to onFailure, so deliver never throws to its
            // caller.
            throw new RuntimeException("HeyTap IdentifyService bind failed");
         }
      } catch (Exception e) {
         callback.onFailure(e);
      }

   }

   @SuppressLint("PackageManagerGetSignatures")
   private String requestOuid(IBinder binder) throws Exception {
      String packageName = this.context.getPackageName();
      if (this.signatureHash == null) {
         PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 
         PackageManager.GET_SIGNATURES);
         byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
         byte[] hash = MessageDigest.getInstance("SHA1").digest(signatureBytes);
         StringBuilder builder = new StringBuilder();

         for (byte value : hash) {
            builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
         }

         this.signatureHash = builder.toString();
         IOpenId iOpenId = (IOpenId) IOpenId.OpenIdStub.class.getDeclaredMethod("a", IBinder.class)
               .invoke(null, binder);
         if (iOpenId == null) {
            throw new RuntimeException("IOpenID is null");
         }

         return iOpenId.getOuid(packageName, this.signatureHash, "OUID");
      } else {
         return null;
      }
   }

   /**
    * Same steps as requestOuid, but reads and writes the signatureHash of the given provider.
    */
   private static String requestOuidFor(HeyTapOaidProvider provider, IBinder binder) throws Exception {
      String packageName = provider.context.getPackageName();
      if (provider.signatureHash == null) {
         PackageInfo packageInfo = provider.context.getPackageManager().getPackageInfo(packageName, 
         PackageManager.GET_SIGNATURES);
         byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
         byte[] hash = MessageDigest.getInstance("SHA1").digest(signatureBytes);
         StringBuilder builder = new StringBuilder();

         for (byte value : hash) {
            builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
         }

         provider.signatureHash = builder.toString();
         IOpenId iOpenId = (IOpenId) IOpenId.OpenIdStub.class.getDeclaredMethod("a", IBinder.class)
               .invoke(null, binder);
         if (iOpenId == null) {
            throw new RuntimeException("IOpenID is null");
         }

         return iOpenId.getOuid(packageName, provider.signatureHash, "OUID");
      } else {
         return null;
      }
   }

   /**
    * Returns the provider's context field.
    */
   private static Context getContext(HeyTapOaidProvider provider) {
      return provider.context;
   }
}
