/*
 * Prepares SQL once against one DbSession for the table linking warehouses to categories and
 * locations, and runs two lookups on it. The constructor builds every statement. Each load method
 * rebinds parameters on a shared statement and reads all rows, so calls on one instance must not
 * overlap. The delete and insert statements are public and are not run here, so callers bind and
 * execute them.
 */
package ro.ixsanix.stocks.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.DbSession;
import unnamed.Magazie;
import unnamed.PreparedStatementBuilder;

public class PosImpl implements PreparedStatementBuilder {

	private DbSession database;
	public PreparedStatement deleteSectionsStatement;
	public PreparedStatement insertSectionStatement;

	private PreparedStatement selectLotIdsByProduct;
	private PreparedStatement selectSectionsByLocation;

	public PosImpl( DbSession database ) {
		this.database = database;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {

		deleteSectionsStatement = database.prepare( "delete from magazii_sectii" );
		// Callers bind id_magazie, id_category and id_locatie in that order.
		insertSectionStatement = database.prepare( "insert into magazii_sectii( id_magazie, id_category, id_locatie ) values ( ?, ?, ?) " );

		selectSectionsByLocation =
				database.prepare(
						"select magazii.* from magazii_sectii inner join magazii on (magazii_sectii.id_magazie = magazii.id and magazii.status = 1) " +
								" where id_category = ? and id_locatie = ?"
				);

		// Walks from warehouse to section, category, subcategory, product, stock row and lot. The
		// or-clause lets a location of -1 match every location.
		selectLotIdsByProduct = database.prepare(
				"select loturi.id from magazii" +
						" inner join magazii_sectii on magazii.id = magazii_sectii.id_magazie" +
						" inner join categories on magazii_sectii.id_category = categories.id" +
						" inner join subcategories on categories.id = subcategories.id_category" +
						" inner join products on subcategories.id = products.id_subcategory" +
						" inner join stocuri on stocuri.id_magazie = magazii.id and stocuri.id_product = products.id" +
						" inner join loturi on loturi.id_stoc = stocuri.id" +
						" where products.id = ? and (id_locatie = ? or ? = -1)"
		);
	}

	public final Vector<Magazie> loadSections( int idCategory, int idLocation ) throws SQLException {
		selectSectionsByLocation.setInt( 1, idCategory );
		selectSectionsByLocation.setInt( 2, idLocation );
		ResultSet rs = selectSectionsByLocation.executeQuery();
		Vector warehouses = new Vector();
		while ( rs.next() )
			warehouses.add( StocksDao.fromResultSet( rs ) );
		rs.close();
		return warehouses;
	}

	public final List<Integer> loadProductLotIds( int productId, int idLocation ) throws SQLException {
		selectLotIdsByProduct.setInt( 1, productId );
		selectLotIdsByProduct.setInt( 2, idLocation );
		// The location fills both placeholders. For example, idLocation 3 gives "id_locatie = 3 or
		// 3 = -1", which filters to location 3, while -1 makes the second test true for every row.
		selectLotIdsByProduct.setInt( 3, idLocation );
		ResultSet rs = selectLotIdsByProduct.executeQuery();
		List<Integer> result = new ArrayList<Integer>();
		while ( rs.next() )
			result.add( rs.getInt( "id" ) );
		rs.close();
		return result;
	}
}
