/*
 * Gives Gson the full generic list type for ContractWrapper arrays.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ro.ixsanix.hrSSM.importexport.reges.contract.ContractWrapper;

final class ContractWrapperListToken extends TypeToken<ArrayList<ContractWrapper>> {

}
