/*
 * Prepares, once at construction, the insert of a job function's name and COR code into
 * hr_functii; callers bind both parameters in that order and then execute it.
 */
package ro.ixsanix.hrSSM.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import unnamed.DbSession;

public class HrDao {

    public final PreparedStatement insertFunctionStatement;

    public HrDao(DbSession session) throws SQLException {
        insertFunctionStatement = session.prepare("insert into hr_functii (nume, cod_cor) values (?, ?)");
    }
}
