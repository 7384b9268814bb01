package ro.ixsanix.hrSSM.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import unnamed.DbSession;

/** The HR statements of a session: the insert of a job (1 its name, 2 its COR code). */
public class HrDao {

    public final PreparedStatement insertFunctionStatement;

    public HrDao(DbSession session) throws SQLException {
        insertFunctionStatement = session.prepare("insert into hr_functii (nume, cod_cor) values (?, ?)");
    }
}
