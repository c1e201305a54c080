package com.miretra.core.nlp.text.action;

import com.miretra.hint.Fixture;

import org.junit.Test;

import java.util.HashMap;
import java.util.Vector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The element rules the hints rest on: search, deep copies, content equality and paths.
 */
public class XmlActuationTest {

    /**
     * Find{Movie{Movie uri=b, Title}, Actor uri=a{Movie}}.
     */
    private static CommandActuation tree() {
        XmlActuation inner = Fixture.element(new ObjectActuation(), "Movie", null);
        inner.setUri("b");
        XmlActuation movie = Fixture.element(new ObjectActuation(), "Movie", inner);
        movie.add(Fixture.element(new EntityActuation(), "Title", new Text("Alien")));
        XmlActuation actor = Fixture.element(new EntityActuation(), "Actor",
            Fixture.element(new ObjectActuation(), "Movie", null));
        actor.setUri("a");
        CommandActuation find = Fixture.command("Find", movie);
        find.add(actor);
        return find;
    }

    /**
     * The search includes the element itself, stops below a match, goes in document order and
     * matches uri and attribute (name and value); null matches anything.
     */
    @Test
    public void findsElements() {
        CommandActuation find = tree();
        assertEquals("[Find]", tags(find.findXmlElement(null)));
        assertSame(find, find.findXmlElement("Find", null, XmlActuation.COMMAND_TYPE_ATTRIBUTE).get(0));
        Vector movies = find.findXmlElement("Movie");
        assertEquals(2, movies.size());
        assertSame(find.get(0), movies.get(0));
        assertSame(((XmlActuation) find.get(1)).get(0), movies.get(1));
        assertEquals("[Movie]", tags(find.findXmlElement("Movie", "b")));
        assertEquals("[Actor]", tags(find.findXmlElement(null, "a")));
        assertEquals("[Movie, Movie]", tags(find.findXmlElement(null, null, XmlActuation.OBJECT_TYPE_ATTRIBUTE)));
        assertEquals("[]", tags(find.findXmlElement(null, null, new Attribute("kind", "object"))));
    }

    /**
     * A deep clone is equal, found in a map by an equal copy, and keeps its class; changing it
     * leaves the original; equality ignores attribute order but not class or children.
     */
    @Test
    public void clonesDeeplyAndComparesByContent() {
        CommandActuation find = tree();
        HashMap map = new HashMap();
        map.put(find, "hint");
        CommandActuation copy = (CommandActuation) find.clone();
        assertEquals("hint", map.get(tree()));
        assertEquals("hint", map.get(copy));
        ((XmlActuation) ((XmlActuation) copy.get(0)).get(1)).add(new Text("2"));
        ((XmlActuation) copy.get(1)).addAttribute("role", "lead");
        assertEquals(tree(), find);
        assertEquals("Find{Movie{Movie,Title{\"Alien\",\"2\"}},Actor{Movie}}", Fixture.tree(copy));
        assertNotEquals(find, copy);
        assertEquals("Find{Movie{Movie,Title{\"Alien\"}},Actor{Movie}}", Fixture.tree(find));

        XmlActuation noChild = find.noChildClone();
        noChild.addAttribute("reference", "the");
        assertEquals(CommandActuation.class, noChild.getClass());
        assertEquals("Find", Fixture.tree(noChild));
        assertNull(find.getAttributes().getAttribute("reference"));

        XmlActuation a = Fixture.element(new XmlActuation(), "A", null);
        a.addAttribute("x", "1");
        a.addAttribute("y", "2");
        a.addAttribute("x", "3");
        XmlActuation b = Fixture.element(new XmlActuation(), "A", null);
        b.addAttribute("y", "2");
        b.addAttribute("x", "3");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.addAttribute("x", "4");
        assertNotEquals(a, b);
        assertNotEquals(Fixture.element(new XmlActuation(), "A", null),
            Fixture.element(new EntityActuation(), "A", null));
    }

    /**
     * Each path from the element (excluded) to an equal descendant, in document order.
     */
    @Test
    public void givesPathsToDescendant() {
        CommandActuation find = tree();
        XmlActuation title = Fixture.element(new EntityActuation(), "Title", new Text("Alien"));
        ((XmlActuation) find.get(1)).add(title);
        assertArrayEquals(new String[] {"Movie/Title", "Actor/Title"}, find.getXPathExpressionTo(title));
        assertArrayEquals(new String[] {"Actor/Movie"},
            find.getXPathExpressionTo(Fixture.element(new ObjectActuation(), "Movie", null)));
        assertArrayEquals(new String[0], find.getXPathExpressionTo(find));
    }

    /**
     * The tags of the elements, as a list.
     */
    private static String tags(Vector elements) {
        Vector tags = new Vector();
        for (int i = 0; i < elements.size(); i++) {
            tags.add(((XmlActuation) elements.get(i)).getTag());
        }
        return tags.toString();
    }
}
