/*
 * Runs a line-driven state machine forever over readers supplied by the subclass. Each pass waits
 * until openReader returns a reader, starts in state "start" and feeds each line to every rule in
 * order. A rule whose initial states include the current state or "any" runs its action on the
 * first pattern the whole line matches, then moves to its final state. A failing action or read
 * error ends the pass; the reader is closed and a new one opened, again from "start".
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

public abstract class StateMachineRunner implements Runnable
{
	private Vector<StateRule> rules;
	private boolean stopped = false;
	
	
	/**
	 * May return null to mean no source yet; run then retries every two seconds.
	 */
	public abstract LineNumberReader openReader();

	public StateMachineRunner(final Vector<StateRule> rules){
		super();
		this.rules = rules;
		this.stopped = false;
	}
	
	@Override
	public void run()
	{
		while(true) {
			LineNumberReader reader = null;
			// wait before every attempt until a reader is available
			while(reader == null) {
				try
				{
					Thread.sleep(2000);
				}catch(InterruptedException ie)	{}
				reader = openReader();
			}
			boolean ok = true;
			String line = null;
			// The state resets for each reader, so every source is read from the start state.
			String state = "start";
			// the reader is closed when its pass ends, before the next one is opened
			try (LineNumberReader current = reader)
			{
				line = reader.readLine();
				while ( line != null && ok == true ) {
					System.out.println("Line received : " + line );
					// Rules are checked in vector order and several may fire on one line; a later
					// rule sees the state set by an earlier one, so rule 1 moving start to a lets
					// rule 2 with initial state a act on the same line.
					for ( final StateRule rule : rules ) {
						Vector<String> patterns = rule.patterns;
						final Vector<String> initialStates = rule.initialStates;

						boolean matchesOldState = false;
						for ( final String initialState : initialStates ) {
							if( initialState.equalsIgnoreCase( "any" )) {
								matchesOldState = true;
								break;
							} else if ( initialState.equalsIgnoreCase( state ) ) {
								matchesOldState = true;
								break;
							}
						}
						if ( matchesOldState ) {
							for ( final String pattern : patterns ) {
								// String.matches requires the whole line to match the pattern, not
								// just a substring.
								if ( line.matches ( pattern ) ) {
									try
									{
										rule.action.execute(line);
										state = rule.finalState;
										ErrorLogger.info(this, "NEW STATE : "
                            + state);
										// one pattern of the rule is enough: its action runs once a line
										break;
									}
									catch (final Exception e)
									{
										ErrorLogger.logException(this, e);
										// Setting ok to false breaks the rule loop and then the
										// line loop, ending this reader's pass.
										ok = false;
										break;
									}
								}
							}
						}
						if ( ok == false ) {
							break;
						}
					}
					line = reader.readLine();
				}
			}
			catch ( final IOException e )
			{
				// A read error also ends the pass, and the outer loop opens a new reader.
				e.printStackTrace();
			}
		}
	}
}
