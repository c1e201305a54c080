/*
 * Checks that an explanation formatter reads its XML explanation file from a temporary folder and
 * follows component entries into further files. Each test writes its files with write, then
 * explain points the formatter at main.xml under the folder root and phrases a Find command on a
 * Movie with four fields. Fields with a translation come first, in the order the translations
 * appear in the files, depth first through components. Fields without one follow.
 */
package com.miretra.explanation;

import static org.junit.Assert.assertEquals;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.Text;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A mediator's explanation file, its nested components and the order of its filters.
 */
public class ExplanationFileTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so files
     * written by one test never reach the other.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsFileWithNestedComponents() throws IOException {
        // The escaped markup in Value reaches the formatter as real tags once the XML is parsed.
        // explanation.command replaces the plain Find Movie phrase seen in the second test, and
        // {1} takes the object name Movie.
        write("main.xml", "<ExplanationText><Name>explanation.command</Name>"
            + "<Value>&lt;b&gt;Look for&lt;/b&gt; {1} </Value></ExplanationText>"
            + translation("Movie/Title", "Film name") + "<ExplanationTranslation component=\"sub/comp.xml\"/>"
            + translation("Movie/Year", "Year made"));
        write("sub/comp.xml", translation("Movie/Rating", "Age rating")
            + "<ExplanationTranslation component=\"deep/comp.xml\"/>");
        write("sub/deep/comp.xml", translation("Movie/Genre", "Kind"));
        // fields given last first come out in the file's order, depth first through components
        assertEquals("<b>Look for</b> Movie  with:<br><b>Film name</b>:  Alien<br><b>Age rating</b>:  R<br>"
            + "<b>Kind</b>:  Drama<br><b>Year made</b>:  1979<br>",
            explain(new ExplanationHTMLRefImpl()));
        // the text formatter strips HTML from the new strings
        assertEquals("Look for Movie with:\nFilm name:  Alien\nAge rating:  R\nKind:  Drama\nYear made:  1979\n",
            explain(new ExplanationTextRefImpl()));
    }

    @Test
    public void resolvesLibraryComponentsAndSkipsMissingOnes() throws IOException {
        // main.xml names a library component and a component file that this test never writes.
        write("main.xml", "<ExplanationTranslation component=\"lib/comp.xml\" library=\"TRUE\"/>"
            + "<ExplanationTranslation component=\"missing.xml\"/>" + translation("Movie/Year", "Year made"));
        write("resources/lib/comp.xml", translation("Movie/Title", "Film name"));
        // setProperty returns the previous value, so the finally block can put it back. The
        // library component lib/comp.xml is looked up below this resources directory.
        String old = System.setProperty("miretra.resources", folder.getRoot() + "/resources");
        try {
            // the library component comes from the resources directory, the missing one is skipped
            assertEquals("<b>Find Movie</b> with:<br><b>Film name</b>:  Alien<br><b>Year made</b>:  1979<br>"
                + "<b>Rating</b>:  R<br><b>Genre</b>:  Drama<br>", explain(new ExplanationHTMLRefImpl()));
        } finally {
            // System.setProperty throws on a null value, so a property that was absent before the
            // test is cleared instead.
            if (old == null) {
                System.clearProperty("miretra.resources");
            } else {
                System.setProperty("miretra.resources", old);
            }
        }
    }

    // loads main.xml, then phrases a command whose fields are given last first
    private String explain(ExplanationFormatterBase formatter) {
        // main.xml is looked up under the folder root, which is given as the base directory with a
        // trailing separator.
        formatter.setExplanationPropertyFile(new FileProperty("main.xml", false),
            folder.getRoot() + File.separator);
        ObjectActuation movie = new ObjectActuation();
        movie.setTag("Movie");
        // The array holds tag and value pairs and is read two at a time. The fields come out last
        // first, Title first, except where a translation order puts them elsewhere.
        String[] fields = {"Year", "1979", "Genre", "Drama", "Rating", "R", "Title", "Alien"};
        for (int i = 0; i < fields.length; i += 2) {
            EntityActuation field = new EntityActuation();
            field.setTag(fields[i]);
            field.add(new Text(fields[i + 1]));
            movie.add(field);
        }
        CommandActuation find = new CommandActuation();
        find.setTag("Find");
        find.add(movie);
        return formatter.getExplanation(find, false);
    }

    private static String translation(String path, String value) {
        return "<ExplanationTranslation><Path>" + path + "</Path><Value>" + value + "</Value></ExplanationTranslation>";
    }

    private void write(String name, String entries) throws IOException {
        File file = new File(folder.getRoot(), name);
        // mkdirs creates sub, sub/deep and resources/lib before writing, since Files.write does
        // not create missing parent directories.
        file.getParentFile().mkdirs();
        // Entries are wrapped in a single root element and written as UTF-8, replacing any earlier
        // file of that name.
        Files.write(file.toPath(), ("<ExplanationProperites>" + entries + "</ExplanationProperites>").getBytes("UTF-8"));
    }
}
