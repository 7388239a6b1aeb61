/*
 * Copies the "myDuaStaticPreload" database into place and then runs DanilDatabase.readChapters on
 * it. It checks that English chapter titles now come from the preload while the Russian ones stay
 * as bundled. It then checks that a second app start keeps the imported titles instead of copying
 * the bundled database again.
 */
package com.pririlia.mydua.database;

import com.pririlia.mydua.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pririlia.mydua.Steps.startApp;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DanilDatabaseTest {

    @Test
    public void readChaptersImportsOnlyEnglishTitlesOfThePreload() throws Exception {
        // Starting first installs the bundled database and saves its version.
        MainActivity activity = startApp();

        new CommonDatabase(activity).copyDataBase(activity, "myDuaStaticPreload");
        new DanilDatabase(activity).readChapters();

        CommonDatabase database = new CommonDatabase(activity);
        // These English titles differ from the bundled ones shown after choosing English, such as
        // "Upon waking up", so the import replaced them.
        assertEquals(Arrays.asList("1 On waking from sleep", "2 When getting dressed",
                "3 Blessing before a meal", "4 When leaving home", "132 Supplication before sleep"),
                rows(database.getSupplicationList("en")));
        assertEquals(Arrays.asList("1 При пробуждении", "2 Когда одеваешься", "3 Перед едой",
                "4 Выходя из дома", "132 Перед сном"),
                rows(database.getSupplicationList("ru")));

        // A later start copies the bundled database only for a newer version: the import stays.
        startApp();
        assertEquals("On waking from sleep", database.getSupplicationHeader("en", 1));
    }

    private static List<String> rows(List<String[]> list) {
        List<String> rows = new ArrayList<>();
        for (String[] row : list) {
            // Joins column 0, the chapter number, with column 1, the title.
            rows.add(row[0] + " " + row[1]);
        }
        return rows;
    }
}
