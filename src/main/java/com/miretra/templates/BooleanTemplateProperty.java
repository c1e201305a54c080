package com.miretra.templates;

/**
 * A true/false template setting.
 */
public class BooleanTemplateProperty extends TemplateProperty {

    /**
     * The setting.
     */
    private boolean value;

    /**
     * Constructor.
     *
     * @param value the setting
     */
    public BooleanTemplateProperty(boolean value) {
        this.value = value;
    }

    /**
     * Return the setting.
     */
    public boolean getValue() {
        return value;
    }
}
