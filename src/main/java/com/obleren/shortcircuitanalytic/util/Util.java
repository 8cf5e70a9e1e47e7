package com.obleren.shortcircuitanalytic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static helpers for storage, number formatting, Base64 and licensing checks.
 */
public class Util {

	/**
	 * Bit flags combined by getSdState. Test them with a bitwise AND, not equality.
	 */
	public static final int externalStorageAvailable = 1;
	public static final int externalStorageWriteable = 2;
	
	public static String fileExtension = ".msca";

	/**
	 * Expected signing certificate of the APK, as returned by Signature.toCharsString().
	 */
	public static final String APPLICATION_SIGNATURE = "308203553082023da0030201020204275c6df2300d06092a864886f70d01010b0500305a310b3009060355040613024341310b3009060355040813024f4e3110300e06035504071307546f726f6e746f31133011060355040a130a415243414420494e432e311730150603550403130e4d69636861656c2046757274616b3020170d3134303331353034353430365a180f32303634303330323034353430365a305a310b3009060355040613024341310b3009060355040813024f4e3110300e06035504071307546f726f6e746f31133011060355040a130a415243414420494e432e311730150603550403130e4d69636861656c2046757274616b30820122300d06092a864886f70d01010105000382010f003082010a0282010100c4bde933f05c295c95689e3d7bf1856c31c3147c10301fc302666c4b19b51b4132009e81ca57708678349f8146c11f652227db460af84c8c2eb235ab87288c53402361ac58ef8398fce61d5ce5204bf0f203f2398bd15344172c2885c263f1d9bb4866248e0799cedf72dc9248cd1340823e4ca0837e77ba0916b7c4557abed50974e6b39348e9b96fd512196442fff284ab4c6b362d747342913f7317be94e47627b1439bbec30597bb385d4e8a7ddb52d45fe46c23275cd119cd558316609c71d85889e3c716738af7567692885ef4627fa6832393e984cf27ff935c1d6747bb1ae09a48789eebdcd8b96f430f6580db0b8ac43e3a81e555713f798afa0c750203010001a321301f301d0603551d0e0416041447dd19a4a309bf332db4af9103fd382ed5c07e00300d06092a864886f70d01010b05000382010100455323d6a56953f2f54555c7a5435e14d396b55dc44fe78596e2834022fb1c1d49e76efc8e350ff207ae35f27026f9913bd726c859e1985cdee2f73c1f413a1e29b704016d5908bc4fd116780682453cebba47cc045bf17debc53f5e04ddb9d6d18d742ba76f4c67f08ccce01f8834af9fea2e064de9b260629d3d9d084728742890a5d7ce488e6533cf3b3d596b6592f7d7df483207e2304912fa543e72f85af0b8908dd77dbc2eff9451d338451617a61315d30e476e278a4d8b1ebd6c5a807b28900f25eecc7972bb8678588851032aeec7fefefd8b00fde8a8f713460df579b898cd5d60826785ca72ecf0261c95e0ced9157321723d930e9b1617ef0665";
	/** Keys for in-app licensing **/
	public static final String LIC_SHARED_PREFERENCES_KEY = "app_state";

	public static final byte[] LIC_ENC_SALT = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
		0x00, 0x00, 0x00, 0x00, 0x00
	};
	public static final String LIC_ENC_KEY = "YOUR_LIC_ENC_KEY";

	public static final String LIC_STATE_LICENSED = "full"; 
	public static final String LIC_STATE_UNLICENSED = "free";

	/** Get the app-specific external "Export" directory.
	 * @return system reference to the Export directory
	 */
	public static File getExportStorageDir(Context context) {
		final String EXPORT_SUBFOLDER = "Export";
		// Returns the app-specific external folder, which may be null when external storage is not
		// available.
		return context.getExternalFilesDir(
				EXPORT_SUBFOLDER);
	}

	/** Get the app-specific external "Images" directory.
	 * @return system reference to the Images directory
	 */
	public static File getImagesStorageDir(Context context) {
		final String IMAGES_SUBFOLDER = "Images";
		// May return null when external storage is not available.
		return context.getExternalFilesDir(
				IMAGES_SUBFOLDER);
	}

	/**
	 * Rounds a double to the desired number of decimal places
	 */
	public static double roundDouble(double value, int decimalPlace) {

		// Formats in the US locale without grouping, which parseDouble reads back in any default
		// locale, then parses back. Rounding is half-even, for example 1.25 at one place gives 1.2.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(decimalPlace);
		return Double.parseDouble(nf.format(value));
	}
	
    public static String toBase64(byte[] bytes) throws Exception {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

    public static String toBase64(String str) throws Exception {
    	// Encodes as UTF-8. Base64.DEFAULT inserts line breaks into long output.
    	return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
    }

    public static String fromBase64ToString(String str) throws Exception {
    	// Decodes and then reads the bytes as UTF-8. This is the inverse of toBase64(String).
    	byte[] data = Base64.decode(str, Base64.DEFAULT);
    	return new String(data, "UTF-8");
    }
    
    public static byte[] fromBase64ToByte(String str) throws Exception {
    	return Base64.decode(str, Base64.DEFAULT);
    }

    public static int getSdState() {
    	String state = Environment.getExternalStorageState();
    	// prioritize write state
    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    		// Mounted read-write yields 3, with both flags set. Read-only yields 1, and any other
    		// state yields 0.
    		return externalStorageWriteable | externalStorageAvailable;
    	} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
    		return externalStorageAvailable;
    	} else {
    		return 0;
    	}
    }
    
    /**
     * XORs each byte of value with the key, repeating the key as needed.
     */
    public static byte[] xorWithKey(byte[] value, byte[] key) {
        // The output has the same length as value. Index i uses key byte i mod key length, so a
        // 5-byte value with a 2-byte key uses key bytes 0,1,0,1,0.
        byte[] out = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            // An empty key makes the modulo divide by zero and throws ArithmeticException.
            out[i] = (byte) (value[i] ^ key[i % key.length]);
        }
        return out;
    }
    
    /**
     * Ensures the APK is signed with the expected certificate; otherwise the
     * process is killed. Debuggable builds are not checked.
     */
    public static void checkSignature(Context context) {
    	ApplicationInfo ai = context.getApplicationContext().getApplicationInfo();
    	int debug = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE);
    	// Debuggable builds return here, before any signature lookup.
    	if (debug != 0) {
    		return; 
    	}
    	
    	PackageInfo packageinfo;
    	try {
    		packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    	} catch (PackageManager.NameNotFoundException e1) {
    		// This should never happen
    		android.os.Process.killProcess(android.os.Process.myPid());
    		return;
    	}
    	
    	// Only the first signing certificate is compared, as its hex text, against
    	// APPLICATION_SIGNATURE.
    	boolean key = (packageinfo.signatures[0].toCharsString()).equals(APPLICATION_SIGNATURE);
    	
    	// A mismatch kills the current process. The method then returns normally only when the
    	// kill does not take effect.
    	if (!key) {
    		// signature does not match the expected certificate
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
    }
}
