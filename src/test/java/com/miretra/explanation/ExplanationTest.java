/*
 * Drives the HTML and plain-text explanation formatters over hand-built actuation trees and
 * compares their output with exact strings. The static builders at the end nest tagged elements:
 * fields hold one Text child, objects and commands wrap their children, and an interpretation
 * wraps its commands and carries INPUT for the echo. Ambiguous and OR containers hold
 * alternatives, and claims tie an element to a span of INPUT. The default locale is US for the
 * whole class and is restored afterwards, since day names, month names and number grouping depend
 * on it.
 */
package com.miretra.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.Attribute;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.DateActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.SynonymActuation;
import com.miretra.core.nlp.text.action.SynonymsActuation;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.AmbiguousItem;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.MissingField;
import com.miretra.core.serviceProviders.PossibleValue;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Explaining an interpretation (HTML and text), command phrases and follow-up
 * questions; and the rules under them (cross joins, translations, ambiguity, word forms).
 */
public class ExplanationTest {

    /**
     * claim positions count into this text with both ends included: 5 to 10 is movies, 17 to 21 is
     * title and 23 to 31 is Star Wars.
     */
    private static final TextInput INPUT = new TextInput("find movies with title Star Wars");
    /**
     * An explanation of a whole interpretation opens with this echo of its input. Command phrases,
     * questions and a null interpretation have none.
     */
    private static final String ECHO = "<b>You asked:</b> find movies with title Star Wars<br><br>";
    /**
     * Holds the default locale found before the tests, so restore can put it back.
     */
    private static Locale locale;

    /**
     * JUnit makes a new instance for each test, so settings changed on these formatters, such as
     * setResultMessageIncluded, do not leak into other tests.
     */
    private final ExplanationHTMLRefImpl html = new ExplanationHTMLRefImpl();
    private final ExplanationTextRefImpl text = new ExplanationTextRefImpl();

    // month and day names and number grouping are English in the expected strings
    @BeforeClass
    public static void english() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @AfterClass
    public static void restore() {
        Locale.setDefault(locale);
    }

    @Test
    public void explainsInterpretationInHtmlAndText() {
        // a new formatter sets the date formats from the properties, replacing this one
        DateActuation.setExplanationDayFormat("yyyy");
        // These shadow the instance fields and are built after setExplanationDayFormat, so their
        // own formats replace yyyy. The full date in the expected text shows this.
        ExplanationHTMLRefImpl html = new ExplanationHTMLRefImpl();
        ExplanationTextRefImpl text = new ExplanationTextRefImpl();
        DateActuation date = new DateActuation();
        date.setTag("Released");
        // GregorianCalendar months count from zero, so month 2 is March: 5 March 2024 at 14:30,
        // shown as 2:30 PM in the US locale.
        date.setDate(new GregorianCalendar(2024, 2, 5, 14, 30).getTime(), true);
        // operator 4 comes out as greater than, and explanationValue replaces the raw value sf.
        ObjectActuation movie = object("Movie", field("Title", "Star Wars"),
            mark(field("Price", "10"), new Attribute("operator", "4")),
            mark(field("Genre", "sf"), new Attribute("explanationValue", "Science fiction")), date);
        // records supplies the count in Found 1 Movie, and a count of 1 keeps the object name
        // singular.
        movie.addAttribute("records", "1");
        InterpretationActuation interpretation = interpretation(command("Find", movie));
        // fields come out last first (no order given), the operator and date from the properties
        assertEquals(ECHO + "Found 1 Movie with:<br><b>Released</b>:  Tuesday March 5, 2024 2:30 PM<br>"
            + "<b>Genre</b>:  Science fiction<br><b>Price</b>:  greater than 10<br>"
            + "<b>Title</b>:  Star Wars<br>", html.getExplanation(interpretation));
        // The text formatter gives the same lines, with newlines in place of br and without bold.
        assertEquals("You asked: find movies with title Star Wars\n\nFound 1 Movie with:\n"
            + "Released:  Tuesday March 5, 2024 2:30 PM\nGenre:  Science fiction\n"
            + "Price:  greater than 10\nTitle:  Star Wars\n", text.getExplanation(interpretation));
    }

    @Test
    public void explainsEachOutcomeBranch() {
        String choose = "Please choose one.<br>";
        // Two commands under an ambiguous container are offered as links. Each link puts its name
        // after .. in the input parameter.
        assertEquals(ECHO + "Your request could mean any of these commands: " + link("Find") + " and "
            + link("Rate") + ". " + choose, html.getExplanation(interpretation(
                container(XmlActuation.AMBIGUOUS_ATTRIBUTE, command("Find", object("Movie")),
                    command("Rate", object("Movie"))))));
        // alike names show the input each claimed
        assertEquals(ECHO + "Your request could mean any of these: "
            + "<a href=\"?input=..Movies+%28movies%29\">Movies (movies)</a>, "
            + "<a href=\"?input=..Movies+%28Star+Wars%29\">Movies (Star Wars)</a> and "
            + "<a href=\"?input=..Actors+%28title%29\">Actors (title)</a>. " + choose,
            html.getExplanation(interpretation(command("Find", container(XmlActuation.AMBIGUOUS_ATTRIBUTE,
                claim(object("Movie"), 5, 10), claim(object("Movie"), 23, 31), claim(object("Actor"), 17, 21))))));
        // Two objects directly under one command name several things, and the link names are
        // plural (Movie becomes Movies).
        assertEquals(ECHO + "Your request names several things: " + link("Movies") + " and " + link("Actors")
            + ".<br>", html.getExplanation(interpretation(command("Find", object("Movie"), object("Actor")))));
        // An OR container holding the same two objects gives the same text as the bare objects
        // above.
        assertEquals(ECHO + "Your request names several things: " + link("Movies") + " and " + link("Actors")
            + ".<br>", html.getExplanation(interpretation(command("Find",
                container(XmlActuation.OR_ATTRIBUTE, object("Movie"), object("Actor"))))));
        // Two commands side by side in the interpretation, not under an ambiguous container, ask
        // the user to give one at a time.
        assertEquals(ECHO + "Your request holds several commands: " + link("Find") + " and " + link("Rate")
            + ". Please give one at a time.<br>", html.getExplanation(interpretation(
                command("Find", object("Movie")), command("Rate", object("Movie")))));
        // an OR field: one table for each alternative, the AND field in both
        assertEquals(ECHO + "Found 0 Movies with:<br><b>Rating</b>:  R<br><b>Title</b>:  Alien<br><br>OR<br><br>"
            + "<b>Rating</b>:  R<br><b>Year</b>:  1979<br>", html.getExplanation(interpretation(command("Find",
                object("Movie", container(XmlActuation.OR_ATTRIBUTE, field("Title", "Alien"), field("Year", "1979")),
                    field("Rating", "R"))))));
        // an earlier alternative giving a table twice (title, rating and year) keeps both, and
        // the later alternative giving it once more is left out
        EntityActuation twice = and(container(XmlActuation.OR_ATTRIBUTE, and(field("Year", "1979"), field("Rating", "R")),
            field("Year", "1979")), container(XmlActuation.OR_ATTRIBUTE, field("Title", "Alien"),
            and(field("Rating", "R"), field("Title", "Alien"))));
        // twice is AND(OR(AND(Year, Rating), Year), OR(Title, AND(Rating, Title))). Its four
        // combinations are Year Rating with Title, Year Rating with Rating Title, Year with Title,
        // and Year with Rating Title.
        String all = "<b>Title</b>:  Alien<br><b>Rating</b>:  R<br><b>Year</b>:  1979<br>";
        String or = "<br>OR<br><br>";
        // Shown last first, these combinations give all, Title Rating Rating Year, Title Year, and
        // all again, in that order. The outer second alternative AND(Year, Rating, Title) would
        // repeat all a third time and adds no table. No records attribute is set, hence Found 0.
        assertEquals(ECHO + "Found 0 Movies with:<br>" + all + or + "<b>Title</b>:  Alien<br><b>Rating</b>:  R<br>"
            + "<b>Rating</b>:  R<br><b>Year</b>:  1979<br>" + or + "<b>Title</b>:  Alien<br><b>Year</b>:  1979<br>"
            + or + all,
            html.getExplanation(interpretation(command("Find", object("Movie", container(XmlActuation.OR_ATTRIBUTE,
                twice, and(field("Year", "1979"), field("Rating", "R"), field("Title", "Alien"))))))));
        // a reset wins over a failure
        InterpretationActuation failed = interpretation(command("Find", object("Movie")));
        // UNABLE_TO_INTERPRET alone gives the sorry message.
        failed.addAttribute(XmlActuation.UNABLE_TO_INTERPRET_ATTRIBUTE);
        assertEquals(ECHO + "Sorry, the request could not be understood.<br>Please enter a new request.<br>",
            html.getExplanation(failed));
        // Adding EXPLICIT_RESET to the same interpretation replaces the sorry line with the reset
        // line, and the prompt for a new request stays.
        failed.addAttribute(XmlActuation.EXPLICIT_RESET_ATTRIBUTE);
        assertEquals(ECHO + "The conversation has been reset.<br>Please enter a new request.<br>",
            html.getExplanation(failed));
        ObjectActuation unserviced = object("Movie", field("Title", "X"));
        // The unserviced list is comma separated and contains Rate, so the Rate command is
        // reported as unsupported while the object's fields are still listed.
        unserviced.addAttribute(XmlActuation.UNSERVICED_COMMANDS_ATT_NAME, "Delete, Rate");
        assertEquals(ECHO + "Rate is not supported for Movie with:<br><b>Title</b>:  X<br>",
            html.getExplanation(interpretation(command("Rate", unserviced))));
        // A command with no object yields only the prompt after the echo.
        assertEquals(ECHO + "Please enter a new request.<br>", html.getExplanation(interpretation(command("Rate"))));
        // A null interpretation gives the prompt without an echo.
        assertEquals("Please enter a new request.<br>", html.getExplanation(null));
    }

    @Test
    public void explainsSynonyms() {
        InterpretationActuation used = interpretation(command("Find", object("Movie")));
        // Each used synonym is listed after the outcome summary as a source means target line, in
        // the order added.
        used.add(synonyms(null, synonym(SynonymsActuation.USED_TAG, "film", "movie"),
            synonym(SynonymsActuation.USED_TAG, "flick", "movie")));
        assertEquals(ECHO + "Found 0 Movies<br>Synonyms used:<br>film means movie<br>flick means movie<br>",
            html.getExplanation(used));
        InterpretationActuation listed = interpretation();
        // LIST_SYNONYMS with no children reports that nothing has been learned.
        SynonymsActuation info = synonyms(XmlActuation.LIST_SYNONYMS_ATTRIBUTE);
        listed.add(info);
        assertEquals(ECHO + "No synonyms have been learned.<br>", html.getExplanation(listed));
        // every request at once comes out in a fixed order
        info.add(synonym(SynonymsActuation.LEARNT_TAG, "pic", "movie"));
        // A forgotten synonym marked UNKNOWN_SYNONYM is reported as not learned, not as forgotten.
        info.add(mark(synonym(SynonymsActuation.FORGOTTEN_TAG, "xx", null), XmlActuation.UNKNOWN_SYNONYM_ATTRIBUTE));
        // LISTED entries are escaped in HTML, so a&b comes out as a&amp;b.
        info.add(synonym(SynonymsActuation.LISTED_TAG, "a&b", "c"));
        // FORGET_ALL goes on the container itself, not on a child.
        info.addAttribute(XmlActuation.FORGET_ALL_ATTRIBUTE);
        // The output order is listed, forget all, unknown, learned, although learned was added
        // first.
        assertEquals(ECHO + "Learned synonyms:<br>a&amp;b means c<br>Forgot all learned synonyms.<br>"
            + "<b>xx</b> is not a learned synonym.<br>Learned: <b>pic</b> means <b>movie</b>.<br>",
            html.getExplanation(listed));
        InterpretationActuation forgot = interpretation();
        // Without UNKNOWN_SYNONYM, a forgotten synonym is confirmed by name.
        forgot.add(synonyms(null, synonym(SynonymsActuation.FORGOTTEN_TAG, "film", null)));
        assertEquals(ECHO + "Forgot the synonym <b>film</b>.<br>", html.getExplanation(forgot));
    }

    @Test
    public void phrasesCommandAndAsksFollowUpQuestions() {
        // operator 5 comes out as less than.
        CommandActuation find = command("Find", object("Movie", field("Title", "Star Wars"),
            mark(field("Price", "10"), new Attribute("operator", "5"))));
        // A bare command phrase has no echo and no count, puts the command and object in bold, and
        // shows the fields last first.
        assertEquals("<b>Find Movie</b> with:<br><b>Price</b>:  less than 10<br><b>Title</b>:  Star Wars<br>",
            html.getExplanation(find, false));
        // The text formatter called with true gives one lower-case line, with each field written
        // as name: value.
        assertEquals("find movie with price: less than 10 title: star wars", text.getExplanation(find, true));
        // The second argument is the hint text, which the HTML question shows in italics after the
        // numbered possible values.
        MissingField title = new MissingField("Movie/Title", "the full title");
        title.addPossibleValue(new PossibleValue("Alien"));
        title.addPossibleValue(new PossibleValue("Heat"));
        assertEquals("Please give a value for <b>Title</b>. For example:<br>1. Alien<br>2. Heat<br>"
            + "Hint: <i>the full title</i>", html.getMissingFieldQuestion(title, true));
    }

    @Test
    public void followUpQuestionBranches() {
        MissingField title = new MissingField("Movie/Title", null);
        title.addPossibleValue(new PossibleValue("Alien"));
        title.addPossibleValue(new PossibleValue("Heat"));
        // When the possible values are marked complete, the question reads Choose one of instead
        // of For example, and this text form lists the values one per line without numbers.
        title.setIncludesAllPossibleValues(true);
        assertEquals("Please give a value for Title. Choose one of:\nAlien\nHeat",
            text.getMissingFieldQuestion(title, false));
        // The name Year is the last element of the path Movie/Year. The rejected value 19x9 does
        // not appear in this question.
        assertEquals("The value for <b>Year</b> is not valid. Please give another.",
            html.getInvalidFieldQuestion(new InvalidField("Movie/Year", "", "19x9"), true));
        // the invalid field shows its rejected value, escaped; each item keeps its choice
        AmbiguousEntity entity = new AmbiguousEntity();
        AmbiguousItem first = new AmbiguousItem(new MissingField("Movie/Title", null));
        AmbiguousItem second = new AmbiguousItem(new InvalidField("Movie/Year", null, "<1979>"));
        entity.addAmbiguousItem(first, "Heat");
        // For the invalid field the item shows its rejected value <1979>, not the 1979 passed
        // here, and HTML escapes the angle brackets.
        entity.addAmbiguousItem(second, "1979");
        assertEquals("Your request is ambiguous.<br>Choose one of:<br>1. Title: Heat<br>2. Year: &lt;1979&gt;",
            html.getAmbiguityQuestion(entity, true));
        // The numbers follow the order the items were added and belong to the items themselves, so
        // getDisplayString carries them too.
        assertEquals("1. Title: Heat|2. Year: &lt;1979&gt;", first.getDisplayString() + "|" + second.getDisplayString());
        // The text form drops both the numbers and the escaping.
        assertEquals("Your request is ambiguous.\nChoose one of:\nTitle: Heat\nYear: <1979>",
            text.getAmbiguityQuestion(entity, false));
        // A single command is named without a link, under the singular heading.
        assertEquals("Recognized command: Find", html.getRecognizedCommandList(list(command("Find"))));
        assertEquals("Recognized commands: " + link("Find") + " and " + link("Rate"),
            html.getRecognizedCommandList(list(command("Find"), command("Rate"))));
        // Three or more names are joined with commas and a final and.
        assertEquals("Recognized commands: Find, Rate and Copy",
            text.getRecognizedCommandList(list(command("Find"), command("Rate"), command("Copy"))));
    }

    @Test
    public void pluralAndPastTenseInOutcomeSummary() {
        // Box takes es and Copy becomes Copied.
        assertEquals("Copied 2 Boxes<br>", summary("Copy", "Box", "2"));
        // Category turns y into ies, while Day in the next check keeps its y after a vowel.
        assertEquals("Rated 1 Category<br>", summary("Rate", "Category", "1"));
        // With no records attribute the count reads 0 and the name is plural.
        assertEquals("Played 0 Days<br>", summary("Play", "Day", null));
        // 1234 is grouped as 1,234 under the US locale, and the lower-case find still comes out as
        // Found.
        assertEquals("Found 1,234 Dishes<br>", summary("find", "Dish", "1234"));
        // one syllable ending consonant, vowel, consonant (not w, x or y) doubles its last letter
        assertEquals("Shipped 1 Order<br>", summary("Ship", "Order", "1"));
        // Open and Cancel have two syllables, Print ends in two consonants, and Fix ends in x, so
        // each only takes ed.
        assertEquals("Opened Printed Canceled Fixed", StringUtil.getPastTense("Open") + " "
            + StringUtil.getPastTense("Print") + " " + StringUtil.getPastTense("Cancel") + " "
            + StringUtil.getPastTense("Fix"));
        // Without the result message the summary drops the count, Find reads as Searched for, and
        // the name is plural even for one record.
        html.setResultMessageIncluded(false);
        assertEquals("Searched for Movies<br>", summary("Find", "Movie", "1"));
    }

    @Test
    public void andOfOrFieldsIsCrossProduct() {
        // Two OR fields side by side under one object hold together, so every pairing of their
        // alternatives is a table.
        ObjectActuation movie = object("Movie",
            container(XmlActuation.OR_ATTRIBUTE, field("Title", "Alien"), field("Title", "Heat")),
            container(XmlActuation.OR_ATTRIBUTE, field("Year", "1979"), field("Year", "1995")));
        // Two by two gives four tables joined by OR, with Year changing fastest and listed before
        // Title (last first). Whitespace is collapsed so only the words and their order are
        // compared.
        assertEquals("Year: 1979 Title: Alien OR Year: 1995 Title: Alien OR Year: 1979 Title: Heat OR Year: 1995 "
            + "Title: Heat", text.getObjectFieldsExplanation(movie).replaceAll("\\s+", " ").trim());
        // an empty side gives the other list itself
        List tables = new ArrayList();
        tables.add(new ExplanationFilterTable());
        // assertSame shows the result is the very list passed in: an empty first list returns the
        // second, and a null second list returns the first.
        assertSame(tables, ExplanationFilterTable.combineFilterTables(new ArrayList(), tables));
        assertSame(tables, ExplanationFilterTable.combineFilterTables(tables, null));
    }

    @Test
    public void translatesNestedPathsWithComplements() {
        HashMap translations = new HashMap();
        translations.put("Title", "title");
        translations.put("MovieTitle", "film title");
        translations.put("DirectorName", "director");
        translations.put("MovieDirector", "film");
        HashMap order = new HashMap();
        // Only DirectorName has an order; a path without a key here gets Integer.MAX_VALUE, as the
        // last check shows.
        order.put("DirectorName", new Integer(4));
        // the longest translated path wins
        assertEquals("film title", ExplanationEngine.getTranslationInfo("Movie/Title", translations, order)
            .getTranslation());
        // parents joined with the match give a complement
        TranslationInfo info = ExplanationEngine.getTranslationInfo("Movie/Director/Name", translations, order);
        // Movie/Director/Name matches DirectorName, giving director. The parent Movie joined with
        // Director gives MovieDirector, whose value film becomes the complement placed in front,
        // and the order 4 comes from the DirectorName key.
        assertEquals("film director 4 [film] true", info.getTranslation() + " " + info.getOrder() + " "
            + info.complementKeys() + " " + info.isMatchFound());
        // no translation: the path less its first element, last in order
        info = ExplanationEngine.getTranslationInfo("Car Engine/Size", translations, order);
        // Car Engine/Size matches no key. Car is dropped, leaving Engine Size as the shown text
        // and EngineSize as the filter key.
        assertEquals("Engine Size EngineSize false", info.getTranslation() + " " + info.getFullFilterKey() + " "
            + info.isMatchFound());
        assertEquals(Integer.MAX_VALUE, info.getOrder());
    }

    @Test
    public void ambiguousFilterTablesFoundWithCallersElement() {
        // The first and third readings are equal.
        XmlActuation[] readings = {field("Title", "Alien"), field("Year", "1979"), field("Title", "Alien")};
        EntityActuation ambiguous = container(XmlActuation.AMBIGUOUS_ATTRIBUTE, readings);
        // This call runs first so the formatter holds the ambiguous element's tables for the
        // lookups below. The lookup matches by content, so a clone finds them, but an OR container
        // with the same children does not.
        html.getExplanation(command("Find", object("Movie", field("Rating", "R"), ambiguous)), false);
        // a copy of the caller's element finds them; the repeated reading is left out
        assertEquals("[<b>Title</b>:  Alien<br>, <b>Year</b>:  1979<br>]",
            html.getAmbiguousFilterTables((XmlActuation) ambiguous.clone()).toString());
        // an OR element of the same readings is another element
        assertEquals(0, html.getAmbiguousFilterTables(container(XmlActuation.OR_ATTRIBUTE, readings)).size());
    }

    @Test
    public void namesNestedAmbiguousAlternatives() {
        // The inner ambiguous container is flattened into one list of three alternatives in tree
        // order, each name made plural.
        assertEquals(ECHO + "Your request could mean any of these: " + link("Movies") + ", " + link("Actors")
            + " and " + link("Directors") + ". Please choose one.<br>", html.getExplanation(interpretation(
                command("Find", container(XmlActuation.AMBIGUOUS_ATTRIBUTE, object("Movie"),
                    container(XmlActuation.AMBIGUOUS_ATTRIBUTE, object("Actor"), object("Director")))))));
    }

    @Test
    public void plainTextIsNotEscaped() {
        // The text formatter leaves & as it is, with no entity escaping.
        assertEquals("Find Movie with:\nTitle:  Tom & Jerry\n",
            text.getExplanation(command("Find", object("Movie", field("Title", "Tom & Jerry"))), false));
    }

    /**
     * records is left off when null, which gives the 0 count seen for Play.
     */
    private String summary(String command, String object, String records) {
        ObjectActuation found = object(object);
        if (records != null) {
            found.addAttribute("records", records);
        }
        CommandActuation done = command(command, found);
        // The summary takes the interpretation together with the command and the object it reports
        // on.
        return html.getInterpretationOutcomeSummary(interpretation(done), done, found);
    }

    private static String link(String name) {
        // The names are plain words, so the expected href needs no URL encoding.
        return "<a href=\"?input=.." + name + "\">" + name + "</a>";
    }

    private static List list(Object... items) {
        // Copies into a mutable ArrayList rather than returning the fixed-size view from
        // Arrays.asList.
        return new ArrayList(Arrays.asList(items));
    }

    private static EntityActuation field(String tag, String value) {
        // A field is an entity with its tag and a single Text child that holds the value.
        EntityActuation field = new EntityActuation();
        field.setTag(tag);
        field.add(new Text(value));
        return field;
    }

    private static <T extends XmlActuation> T mark(T element, Attribute attribute) {
        // Returns the same element with its own type, so attributes can be added inside nested
        // builder calls.
        element.addAttribute(attribute);
        return element;
    }

    private static <T extends XmlActuation> T claim(T element, int low, int high) {
        // Both bounds are positions in INPUT, with both ends included.
        element.setClaim(new ClaimBase(INPUT, new FocusBase(low, high)));
        return element;
    }

    // an ambiguous or OR element: its children are the alternatives
    private static EntityActuation container(Attribute attribute, XmlActuation... children) {
        return fill(mark(new EntityActuation(), attribute), children);
    }

    // an AND container: its children all hold
    private static EntityActuation and(XmlActuation... children) {
        // With no attribute, all of the entity's children hold together.
        return fill(new EntityActuation(), children);
    }

    private static ObjectActuation object(String tag, XmlActuation... fields) {
        ObjectActuation object = fill(new ObjectActuation(), fields);
        object.setTag(tag);
        return object;
    }

    private static CommandActuation command(String tag, XmlActuation... objects) {
        CommandActuation command = fill(new CommandActuation(), objects);
        command.setTag(tag);
        return command;
    }

    private static InterpretationActuation interpretation(XmlActuation... commands) {
        InterpretationActuation interpretation = new InterpretationActuation();
        // The input is set so the HTML explanation can echo it.
        interpretation.setInput(INPUT);
        // Called with no arguments, this leaves the commands element empty, as the synonym tests
        // use it.
        interpretation.add(fill(new CommandsActuation(), commands));
        return interpretation;
    }

    private static SynonymsActuation synonyms(Attribute attribute, SynonymActuation... synonyms) {
        SynonymsActuation info = fill(new SynonymsActuation(), synonyms);
        // A null attribute adds nothing, which suits synonyms that were used or forgotten.
        if (attribute != null) {
            info.addAttribute(attribute);
        }
        return info;
    }

    private static SynonymActuation synonym(String tag, String source, String target) {
        return new SynonymActuation(tag, source, target);
    }

    private static <T extends XmlActuation> T fill(T parent, XmlActuation... children) {
        // Children are appended in argument order; the expected strings show the formatters
        // printing fields last first.
        parent.addAll(Arrays.asList(children));
        return parent;
    }
}
