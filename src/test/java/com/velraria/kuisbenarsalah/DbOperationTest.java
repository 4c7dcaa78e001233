/*
 * Checks that storing the same question_id twice leaves one row that holds the later text.
 */
package com.velraria.kuisbenarsalah;

import static org.junit.Assert.assertEquals;

import com.velraria.kuisbenarsalah.utils.DbOperation;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbOperationTest {

    @Test
    public void aQuestionSentAgainReplacesItsRow() {
        DbOperation db = new DbOperation(RuntimeEnvironment.getApplication());
        db.open();
        db.insertQuestion("7", "Lama", "1", "1");
        db.insertQuestion("7", "Baru", "2", "2");
        // The check opens the database file through its own read-only connection, after this one
        // is closed.
        db.close();

        assertEquals(Collections.singletonList("Baru"),
                StoredQuestions.column("SELECT question FROM questions WHERE question_id = ?", "7"));
    }
}
