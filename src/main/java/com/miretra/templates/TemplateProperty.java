package com.miretra.templates;

/**
 * Base type of the template settings of a TemplatizedAgent.
 */
public abstract class TemplateProperty {
}
