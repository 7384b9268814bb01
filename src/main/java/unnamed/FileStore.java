/*
 * Keeps file contents in the files table. storeFile inserts a row and returns its generated id, or
 * -1 after a database or read error. save writes a stored row's bytes back to disk. Each call
 * opens and closes its own connection from DbVersion.getCurrent, and the single instance holds no
 * state.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FileStore {

    private static FileStore instance;

    public static synchronized FileStore getInstance() {
        if (instance == null) {
            instance = new FileStore();
        }
        return instance;
    }

    public int storeFile(String name, String md5, String path, String extension, InputStream content, int size) {
        // readNBytes reads at most size bytes, so a longer stream is cut. The stream is closed
        // together with the connection.
        try (InputStream in = content; Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = ClientService.prepare(c, "insert into files (title, md5, extensie, continut) values (?, ?, ?, ?) returning id", name, md5,
                     extension, in.readNBytes(size)).executeQuery()) {
            // The insert's returning clause yields one row that holds the new id.
            rs.next();
            return rs.getInt(1);
        } catch (SQLException | IOException e) {
            ErrorLogger.logError(this, e);
            return -1;
        }
    }

    public void save(File file, int id) {
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = ClientService.prepare(c, "select continut from files where id = ?", id).executeQuery()) {
            // An unknown id writes nothing, so any file already on disk is left untouched.
            if (rs.next()) {
                Files.write(file.toPath(), rs.getBytes(1));
            }
        } catch (SQLException | IOException e) {
            ErrorLogger.logError(this, e);
        }
    }
}
