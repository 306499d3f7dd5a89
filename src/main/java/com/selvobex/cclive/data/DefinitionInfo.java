package com.selvobex.cclive.data;

/**
 * One definition (清晰度) the player offers: its label, its player value and whether it is the
 * one playing now.
 */
public class DefinitionInfo {
    private String definitionText;
    private int definition;
    private boolean isSelected;

    public DefinitionInfo(String definitionText, int definition, boolean isSelected) {
        this.definitionText = definitionText;
        this.definition = definition;
        this.isSelected = isSelected;
    }

    public String getDefinitionText() {
        return definitionText;
    }

    public int getDefinition() {
        return definition;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
