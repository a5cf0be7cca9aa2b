/*
 * Persists and retrieves a lowercase device identifier across several stores: files in an app
 * folder under the external cache directory, named after the build manufacturer; two preference
 * stores; and a JPEG-typed MediaStore entry under DCIM. getDeviceId and loadDeviceId look the ID
 * up in a fixed order and write what they find back to the manufacturer file. findIdInMediaStore
 * queries the MediaStore entry first and creates and fills it only when nothing comes back. Every
 * file path goes through getConfigFile and getStorageDir, which create the folder and file on
 * demand, while several methods take their ContentResolver from TSdkCore's activity rather than
 * the stored context.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.dortelin.game.oversea.core.utils.HashUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;

import app.config.TSdkCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.util.UUID;

/**
 * 设备唯一码的读写：本地缓存目录文件、MediaStore 图片条目以及偏好设置。
 */
public class DeviceIdStore {

    /**
     * Serves both as the log tag and as the folder name used inside the cache directory and under
     * DCIM.
     */
    public final String APP_TAG = "examplegame";
	/**
	* 加盐，用于生成唯一的deviceID。
	*/
	public final String SALT = "3Uek3uNP";

	/**
	 * Static and mutable: queryFileContent matches the display name KEY_NAME + ".jpg", while
	 * findIdInMediaStore inserts the entry with KEY_NAME itself.
	 */
	public static String KEY_NAME = "KeyConfig";

    public Context context;

    public String keyName = "key_id";

    public PreferenceStore prefs;

    /**
     * The context supplies the external cache directory; the "shyx_config" store holds the
     * "mobile_aid" key that several methods read.
     */
    public DeviceIdStore(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context, "shyx_config");
    }

	/**
	* 由各 Build 字段长度和序列号生成设备UUID
	*/
	public static String getDeviceUuid () {
		// Each term is a length modulo 10, so a single digit, and because the expression starts
		// with a String every digit is appended rather than summed; a 7-letter BOARD adds "7",
		// giving "35" plus 13 digits, 15 characters in all.
		String pseudoId = "35" +

				Build.BOARD.length()%10 + Build.BRAND.length()%10 + 

				Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 

				Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 

				Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 

				Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 

				Build.TAGS.length()%10 + Build.TYPE.length()%10 + 

				Build.USER.length()%10 ; 

		String androidId= null;
		try {
			// The serial is read by reflection from the Build field; the UUID's high and low
			// halves are the two strings' int hash codes widened to long.
			androidId = Build.class.getField("SERIAL").get(null).toString(); //serial
			return new UUID(pseudoId.hashCode(), androidId.hashCode()).toString();
		} catch (Exception exception) {
			return new UUID(pseudoId.hashCode(), androidId.hashCode()).toString();
		}
	}

    /**
     * Writes the "mobile_aid" preference, lowercased, into the content at uri and returns that
     * same lowercased value; returns null when uri is null, the preference is empty, or opening or
     * writing fails, and the stream is closed in finally either way.
     */
    public String readIdToUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String adId = prefs.getString("mobile_aid", "");
		LogUtils.d("adID =="+adId);
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        // 然后利用ContentResolver将数据保存到文件中
        LogUtils.d("写入文件");
        ContentResolver resolver = TSdkCore.getInstance().activity.getContentResolver();
        OutputStream out = null;
        try {
            // write
            out = resolver.openOutputStream(uri);
            out.write(adId.toLowerCase().getBytes());
            LogUtils.d("写入成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                    out = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return adId.toLowerCase();
    }

    /**
     * Returns only the first line of the content at uri; null when uri is null, no descriptor is
     * obtained, the content is empty, or reading fails, with errors printed and swallowed.
     */
    public final String readFileFromUri(Context ctx, Uri uri) {
        String result = null;
        LogUtils.d("读取文件");
        if (uri != null) {
            ParcelFileDescriptor pfd = null;
            BufferedReader reader = null;
            try {
                pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd == null) {
                    LogUtils.d("获取失败");
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(pfd.getFileDescriptor())));
                result = reader.readLine();
                if (result != null) {
                    LogUtils.d("result --->" + result);
                } else {
                    LogUtils.d("读取失败");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public final String queryFileContent(Context ctx, Uri queryUri) {
        LogUtils.d("查询文件:"+queryUri+KEY_NAME);
        // The LIKE pattern has no wildcards, so it matches display names equal to KEY_NAME +
        // ".jpg"; only the first returned row is used.
        Cursor cursor = ctx.getContentResolver().query(queryUri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DISPLAY_NAME + " like ?" , new String[]{KEY_NAME+".jpg"}, null);
        if (cursor != null && cursor.moveToNext()) {
            int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(indexId);
            LogUtils.d("File id -->" + indexId + " ,_id"+ id);
            // 得到图片的uri
            Uri fileUri = ContentUris.withAppendedId(queryUri, id);
            if (fileUri != null) {
                LogUtils.d("fileUri =="+fileUri.toString());
            }
            return readFileFromUri(ctx, fileUri);
        } else {
            LogUtils.d("cursor == null");
            return null;
        }
    }


    /**
     * Creates a JPEG-typed image entry with the given display name under DCIM/APP_TAG and fills it
     * with the stored ID via readIdToUri; runs only above Android Q, returning null on Q and
     * earlier, and yields null too when insert returns null.
     */
    public final String insertImageEntry(String fileName) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion <= Build.VERSION_CODES.Q) {
            Log.e(APP_TAG, "uri >>> null ,sdk_version:" + sdkVersion);
            return null;
        }
        LogUtils.d("添加文件");
        ContentResolver localContentResolver = TSdkCore.getInstance().activity.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); // 写入我们想要存储的类型
        localContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + APP_TAG);
        Uri resultUri = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
        if (resultUri != null) {
            Log.e(APP_TAG, "uri >>>" + resultUri.toString()+",path:"+resultUri.getPath());
        }
        String id = readIdToUri(resultUri);

        return id;
    }

	/**
	 * 写入厂商文件
	 */
	public void writeManufacturerFile(String fileName) {
		// In writeManufacturerFile, writeImeiFile and writeMacFile the parameter named fileName is
		// the content written; the target name comes from the getter.
		writeFile(getManufacturerName(), fileName);
	}

	public void writeImeiFile(String fileName){
        writeFile(getImeiFileName(), fileName);
    }

    public String readManufacturerFile(){
        return readFileContent(getManufacturerName());
    }

    public String readImeiFile(){
        return readFileContent(getImeiFileName());
    }

	public String readMacFile(){
		return readFileContent(getMacFileName());
	}

    public final String getImeiFileName(){
        return getManufacturerName() + "_Imei";
    }

	public final String getMacFileName(){
		return getManufacturerName() + "_Mac";
	}

    /**
     * Returns the absolute cache path with no trailing separator; getStorageDir appends the
     * separator itself.
     */
    public final String getCacheDirPath(){
        String rootCacheDir = context.getExternalCacheDir().getPath() + File.separator;
        File mFile = new File(rootCacheDir);
        try {
            if (!mFile.exists() || mFile.isDirectory()) {
                mFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mFile.getAbsolutePath();
    }

    /**
     * Joins all lines with no separator between them; returns null when storage is not mounted or
     * the file is unreadable. Because getConfigFile creates a missing file, a first read leaves an
     * empty file behind and returns null.
     */
    public String readFileContent(String fileName) {

        String filecontent = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = getConfigFile(fileName);
            if (!file.canRead()) {
                return null;
            }
            BufferedReader bufreader = null;
            try {
                bufreader = new BufferedReader(new FileReader(file));
                String line = "";
                filecontent = "";
                while ((line = bufreader.readLine()) != null) {
                    filecontent += line;
                }
                bufreader.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (null != bufreader) {
                    try {
                        bufreader.close();
                    } catch (Exception e1) {
                    }
                }
            } finally{
                if (null != bufreader) {
                    try {
                        bufreader.close();
                    } catch (Exception e1) {
                    }
                }
            }
        }
        // Empty content becomes null so callers see one value for "nothing stored".
        if (filecontent != null && filecontent.equals("")) {
            filecontent = null;
        }
        return filecontent;
    }

	/**
	 * 读取prefs
	 */
	public String getStoredDeviceId() {
		String id = prefs.getString("mobile_aid", "");
		LogUtils.e("deviceID  getDeviceID -->"+id);
		if (TextUtils.isEmpty(id)) {
			return null;
		} else {
			return id.toLowerCase();
		}
	}

    public void writeMacFile(String fileName) {
        writeFile(getMacFileName(), fileName);
    }

    /**
     * Falls back to "Device" when MANUFACTURER is empty, so derived names always have a prefix,
     * e.g. "Device_Imei" or, for a maker "Acme", "Acme_Mac".
     */
    public final String getManufacturerName() {
        String mf = Build.MANUFACTURER;
        if (TextUtils.isEmpty(mf)) {
            mf = "Device";
        }
        return mf;
    }

    /**
     * 先读厂商文件，读不到则取prefs中的ID并写回厂商文件
     */
    public final String loadDeviceId() {
        // Never generates an ID: returns null when both the manufacturer file and the preference
        // are empty, and copies a preference hit into the file.
        String id = readManufacturerFile();
        if (TextUtils.isEmpty(id)) {
            id = getStoredDeviceId();
            if (!TextUtils.isEmpty(id)) {
                writeManufacturerFile(id);
            }
        }
        return id;
    }

	/**
	 * 获取设备唯一码
	 */
	public String getDeviceId() {
		// Lookup order is the "keyConfig" store, then the "mobile_aid" preference, then a newly
		// generated hash; the result is cached under keyName, so later calls return at the first
		// step.
		PreferenceStore keyStore = new PreferenceStore("keyConfig");
		String keyId = keyStore.getString(keyName,"");
		if (TextUtils.isEmpty(keyId)) {
			keyId = getStoredDeviceId();
			// 取不到或为全零ID时，由设备信息加盐生成
			if (TextUtils.isEmpty(keyId) || "00000000-0000-0000-0000-000000000000".equals(keyId)) {
                // A new ID is the hash of the generated unique ID joined with SALT, lowercased,
                // and is also written to the manufacturer file; this method writes that file but
                // never reads it.
                String from = DeviceUtils.generateUniqueId();
				keyId = HashUtils.hash(from + SALT).toLowerCase();
				if (!TextUtils.isEmpty(keyId)) {
                    writeManufacturerFile(keyId);
                }
			}
			keyStore.putString(keyName, keyId);
		}
		LogUtils.e("deviceId 唯一码imei -->"+keyId);
		return keyId;
	}

    /**
     * Returns the ID found in the MediaStore entry; otherwise creates the entry and returns what
     * readIdToUri wrote, which is null at or below API 29 or when no preference ID exists.
     */
    public final String findIdInMediaStore() throws Exception {
        Uri content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String idFromUri = queryFileContent(TSdkCore.getInstance().activity,content);
        if (TextUtils.isEmpty(idFromUri)) {
            return insertImageEntry(KEY_NAME);
        }
        return idFromUri;
    }

    /**
     * Overwrites the file (append is false); does nothing when external storage is not mounted,
     * and IO errors are printed and swallowed.
     */
    public void writeFile(String fileName, String content) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try{

                String fileNameM = fileName;

                File file = getConfigFile(fileNameM);

                Writer output = new FileWriter(file.getAbsolutePath(), false);
                output.write(content);
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves fileName inside getStorageDir and creates the file if absent; an empty name or any
     * failure gives File("") rather than null.
     */
    public final File getConfigFile(String fileName) {
        File fileCfg = null;
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String filePath = getStorageDir() + fileName;
                LogUtils.d("filePath ->"+filePath);
                fileCfg = new File(filePath);
                if (!fileCfg.exists()) {
                    fileCfg.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileCfg = new File("");
            }
        } else {
            fileCfg = new File("");
        }

        return fileCfg;
    }

    /**
     * 应用自定义文件目录
     */
    public final String getStorageDir() {
        // Makes sure the APP_TAG subfolder exists and returns its path with a trailing separator,
        // so callers append a bare file name.
        String dir = null;
        dir = getCacheDirPath() + File.separator + APP_TAG;
        File mFile = new File(dir);
        if (!mFile.exists()) {//建立文件夹
            mFile.mkdirs();
        }
        return getCacheDirPath() + File.separator + APP_TAG + File.separator;
    }
}
