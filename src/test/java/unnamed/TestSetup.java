package unnamed;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/** What the tests prepare: a database with the schema, the workstation's settings, a clean working folder. */
public final class TestSetup {

    public static final String DB_URL = "jdbc:postgresql://127.0.0.1:5432/";

    /** A new database of that name, with src/main/resources/db/schema.sql loaded. */
    public static void database(String name) throws Exception {
        try (Connection c = DriverManager.getConnection(DB_URL + "postgres", "postgres", ""); Statement s = c.createStatement()) {
            s.execute("drop database if exists " + name + " with (force)");
            s.execute("create database " + name);
        }
        try (InputStream in = TestSetup.class.getResourceAsStream("/db/schema.sql");
             Connection c = DriverManager.getConnection(DB_URL + name, "postgres", ""); Statement s = c.createStatement()) {
            s.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** conf/settings.properties of the working folder, with these keys and values only. */
    public static void settings(String... keysAndValues) throws Exception {
        Properties p = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        Files.createDirectories(Paths.get("conf"));
        try (OutputStream out = new FileOutputStream(ConfigService.FILE)) {
            p.store(out, null);
        }
    }

    /** On the program's database: the first column of the first row (-1 for none), or the rows an update changed. */
    public static double query(String sql) throws Exception {
        try (Connection c = DbVersion.getCurrent().connect(); Statement s = c.createStatement()) {
            if (!sql.startsWith("select")) {
                return s.executeUpdate(sql);
            }
            java.sql.ResultSet rs = s.executeQuery(sql);
            return rs.next() ? rs.getDouble(1) : -1;
        }
    }

    /** A port of this machine that nothing listens on now. */
    public static int freePort() throws Exception {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Removes the folder and what it holds. */
    public static void delete(String folder) throws Exception {
        Path p = Paths.get(folder);
        if (Files.exists(p)) {
            try (Stream<Path> all = Files.walk(p)) {
                all.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    private TestSetup() {
    }
}
