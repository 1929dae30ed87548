package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Task3_4Test {
    /** The program runs once per process, so each case starts from the lists a new process has. */
    @BeforeEach
    void startAsNewProcess() {
        Stream.of(Task3_4.letters, Task3_4.fiveAllowedLetters, Task3_4.lettersAl, Task3_4.table,
                Task3_4.andLetters, Task3_4.orLetters, Task3_4.outF).forEach(List::clear);
        Task3_4.tableOfG.clear();
        Task3_4.numberOfTable = 0;
    }

    @Test
    void fourTermsDrawGListAndSignalLevelsWithGColumns() throws Exception {
        String fun = "a/bc v /cd v /e v /bc/de";
        TestSupport.run(Task3_4::main, fun, "t34", "tableG_t34_0.png", "table_t34_2.png", "table_t34_3.png");
        assertEquals(Map.of("G1", "a/bc v /cd", "G2", "/(a/bc v /cd)", "G3", "/e v /bc/de", "G4", "/(/e v /bc/de)"),
                Task3_4.tableOfG);
        TestSupport.assertSignalTable(Task3_4.table, fun);
    }

    @Test
    void oddTermCountKeepsTheLastTerm() throws Exception {
        // The first two terms are never true, so f0 is e, which is 1 on every other input.
        String fun = "a/a v b/b v e";
        TestSupport.run(Task3_4::main, fun, "t34odd");
        TestSupport.assertSignalTable(Task3_4.table, fun);
    }

    @Test
    void twoTermsGiveTheFunctionNotTheLastTwoGates() throws Exception {
        // f is 1 when d equals e, so it is 0 on two of every four consecutive inputs.
        String fun = "/d/e v de";
        TestSupport.run(Task3_4::main, fun, "t34two");
        TestSupport.assertSignalTable(Task3_4.table, fun);
    }
}
