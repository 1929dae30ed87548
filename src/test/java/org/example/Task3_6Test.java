package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Task3_6 keeps its signal-level table in a local, so the input bits are read back from its
 * public gate outputs: a clause such as (d v d v e v e) gives the NOR outputs /(d v d) and
 * /(e v e), which are the inverted input bits d and e.
 */
class Task3_6Test {
    @BeforeEach
    void startAsNewProcess() {
        Stream.of(Task3_6.fiveAllowedLetters, Task3_6.lettersAl, Task3_6.table, Task3_6.orLetters,
                Task3_6.andLetters, Task3_6.outF).forEach(List::clear);
        Task3_6.tableOfG.clear();
        Task3_6.numberOfTable = 0;
    }

    @Test
    void fourClausesDrawGListAndSignalLevels() throws Exception {
        String fun = "(a v a v c v c)(b v b v /d v /e)(d v d v e v e)(/b v /c)";
        TestSupport.run(Task3_6::main, fun, "t36", "tableG_t36_0.png", "table_t36_1.png", "table_t36_2.png");
        assertF0(fun, 0, 5, 2, 10, 12);
    }

    @Test
    void oneClauseGivesItsOr() throws Exception {
        // f0 = d v e: 1 on an input ending in 01, which every four consecutive inputs hold.
        String fun = "(d v d v e v e)";
        TestSupport.run(Task3_6::main, fun, "t36one");
        assertF0(fun, -1, -1, -1, 0, 2);
    }

    @Test
    void twoClausesGiveTheirProduct() throws Exception {
        // f0 = e, which is 1 on every other input.
        String fun = "(e)(d v d v e v e)";
        TestSupport.run(Task3_6::main, fun, "t36two");
        assertF0(fun, -1, -1, -1, 1, 0);
    }

    /** positions[k] is where letter k's inverted bit stands in each row's gate outputs, -1 if unused. */
    private static void assertF0(String fun, int... positions) {
        assertEquals(5, Task3_6.outF.size());
        for (int i = 0; i < 5; i++) {
            List<String> outputs = Task3_6.orLetters.get(i);
            StringBuilder bits = new StringBuilder();
            for (int position : positions)
                bits.append(position < 0 || outputs.get(position).equals("1") ? '0' : '1');
            assertEquals(TestSupport.bit(TestSupport.value(fun, bits.toString())), Task3_6.outF.get(i).getFirst(), outputs.toString());
        }
    }
}
