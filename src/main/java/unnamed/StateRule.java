/*
 * Parses one rule line, split on a literal separator, into a state rule: field 0 a number, field 1
 * comma-separated initial states, field 2 the final state, fields 3 onward regular expressions.
 * The caller's action is attached unchanged. Fewer than four fields or an invalid one throws
 * RuleParseException, which SneakyThrows lets escape without a throws clause.
 */
package unnamed;

import java.util.Vector;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import ro.prinezo.utils.noarch.Validators;

public final class StateRule
{
	Vector<String> patterns;
	Vector<String> initialStates;
	String finalState;
	RuleAction action;
	
	@SneakyThrows
	public static StateRule parse(final String line, final String sep, final RuleAction action) {
		StateRule ret = null;
		String[] parts = line.split(Pattern.quote( sep ) );
		if ( parts != null && parts.length >= 4 ) {
			if ( Validators.correctDouble( parts[0] ) == false) {
				throw new RuleParseException("Invalid input rule : Missing priority : " + line );
			} else if ( Validators.correctString( parts[1] ) == false ) {
				throw new RuleParseException("Invalid input rule : Missing initial state(s) : " + line );
			} else if ( Validators.correctString( parts[2] ) == false ) {
				throw new RuleParseException("Invalid input rule : Missing final state : " + line );
			} else if ( Validators.correctString( parts[3] ) == false ) {
				throw new RuleParseException("Invalid input rule : Missing regexp(s) : " + line );
			}
			
			double priority = Double.parseDouble( parts[0]);
			Vector<String> initialStates = StringUtils.splitToVector(parts[1], ',');
			String finalState = parts[2];
			Vector<String> patterns = new Vector();
			for ( int i = 3; i < parts.length; i++ ) {
				patterns.add( parts[i] );
			}
			
			
			ret = new StateRule( );
			ret.finalState = finalState;
			ret.initialStates = initialStates;
			ret.patterns = patterns;
			ret.action = action;
		} else {
			throw new RuleParseException("Invalid input rule : \"" + line + "\"");
		}
		return ret;
	}
}
