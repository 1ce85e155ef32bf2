package ru.talrifen.mcp.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

public class FileUtil {
    /**
     * Сохранение файла в локальной памяти телефона.
     *
     * @param source              источник, откуда берем данные для заполнения файла
     * @param externalStorageDir  каталог, куда писать файл
     * @param filename            название файла
     */
    public static void saveFile(@NonNull InputStream source, @NonNull String externalStorageDir,
                                @NonNull String filename) throws IOException {
        // The target directory is created before the stream is opened, because FileOutputStream
        // does not create missing parent directories.
        String path = McpDeviceUtils.pathToDocumentDir();
        checkExternalStorageFolder(path, externalStorageDir);
        // An existing file with the same name is overwritten. The source stream is not closed
        // here; the caller keeps ownership of it.
        FileOutputStream fos = new FileOutputStream(path + "/" +  externalStorageDir + "/" + filename);
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = source.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            fos.close();
        }
    }

    /**
     * Проверка на существование каталога, в котором хранятся файлы счетов. При отсутствии создает.
     *
     * @return {@code true}
     */
    public static boolean checkExternalStorageFolder(String rootPath, String externalStorageDir) {
        File file = new File(rootPath, externalStorageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    /**
     * Получить объект необходимого типа из файла ресурсов.
     *
     * @param context  текущий контекст
     * @param rawId   идентификатор ресурса
     * @param type    тип объекта
     * @return      объект или null, если ресурс пуст
     */
    @Nullable
    public static <T> T getObjectFromRawFile(@NonNull Context context,
                                             @RawRes int rawId,
                                             @NonNull Type type) {
        // The reader is not closed after parsing. Gson returns null for an empty resource, which
        // is why the result is nullable.
        Reader reader = new InputStreamReader(context.getResources().openRawResource(rawId));
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(reader,  type);
    }
}
