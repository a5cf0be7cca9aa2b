/*
 * Parses a response by streaming its body into directory/fileName and returning that File,
 * creating the directory if needed and overwriting an existing file. Read or write errors
 * propagate as IOException to the caller of execute, while errors on closing either stream are
 * ignored.
 */
package app.http.parse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class FileResponseParser extends ResponseParser<File> {

    public String directory;
    public String fileName;

    public FileResponseParser(String saveDir, String fileName) {
        directory = saveDir;
        this.fileName = fileName;
    }

    @Override
    public File parseBody(Response response) throws IOException {
        return saveToFile(response);
    }

    /**
     * The body is copied 2048 bytes at a time and flushed before the file is returned.
     */
    public File saveToFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // 储存下载文件的目录
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            return file;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException ignored) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ignored) {
            }
        }
    }


}
