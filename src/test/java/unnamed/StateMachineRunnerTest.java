/*
 * Parses rules from pipe-separated text, runs a StateMachineRunner on its own thread over a reader
 * that yields the input once and null afterwards, and checks which rule actions fired and in what
 * order. The second test shows parse refusing a rule whose first field is not a number, or one
 * that has no pattern field.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Rules parsed from text drive a state machine over the lines of a reader. */
class StateMachineRunnerTest {

    @Test
    void rulesFireOnlyInTheirStatesAndMoveTheState() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        Vector<StateRule> rules = new Vector<>();
        // As the expected output bears out, the fields are a number, the states the rule applies
        // in, the state it moves to, then one or more patterns.
        rules.add(StateRule.parse("1|start|open|BON .*", "|", line -> seen.add("open:" + line)));
        rules.add(StateRule.parse("2|open|open|ART .*|DISC .*", "|", line -> seen.add("item:" + line)));
        rules.add(StateRule.parse("3|open,start|start|TOTAL", "|", line -> seen.add("close:" + line)));
        // With any, RESET fires in whatever state the machine is in.
        rules.add(StateRule.parse("4|any|start|RESET", "|", line -> seen.add("reset")));
        // ART before is ignored because no ART rule applies in start, and ART after is ignored
        // because TOTAL has already moved the state back to start.
        String input = "ART before\nBON 1\nART apa\nDISC 10\nTOTAL\nART after\nRESET\n";
        CountDownLatch closed = new CountDownLatch(1);
        StateMachineRunner runner = new StateMachineRunner(rules) {
            private boolean opened;

            // Only the first call returns a reader; every later call returns null.
            @Override
            public LineNumberReader openReader() {
                if (opened) {
                    return null;
                }
                opened = true;
                return new LineNumberReader(new StringReader(input)) {
                    // Counting down on close lets the test see that the runner closed the reader.
                    @Override
                    public void close() throws IOException {
                        super.close();
                        closed.countDown();
                    }
                };
            }
        };
        Thread t = new Thread(runner);
        // A daemon thread, so a runner that keeps going cannot keep the test JVM alive.
        t.setDaemon(true);

        t.start();
        // Polls up to 100 times at 50 ms, about 5 s, until the last action has been seen.
        for (int i = 0; i < 100 && !seen.contains("reset"); i++) {
            Thread.sleep(50);
        }

        assertEquals(List.of("open:BON 1", "item:ART apa", "item:DISC 10", "close:TOTAL", "reset"), seen);
        assertTrue(closed.await(6, TimeUnit.SECONDS), "the reader is closed before the next one is opened");
    }

    @Test
    void ruleWithoutPriorityOrRegexIsRejected() {
        assertThrows(RuleParseException.class, () -> StateRule.parse("x|start|end|A", "|", line -> { }));
        assertThrows(RuleParseException.class, () -> StateRule.parse("1|start|end", "|", line -> { }));
    }
}
