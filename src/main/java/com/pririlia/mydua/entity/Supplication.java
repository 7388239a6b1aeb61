/*
 * Holds one content row of a chapter: the translation, transcription and Arabic text, plus a
 * display type that CommonDatabase sets from the row's numeric type.
 */
package com.pririlia.mydua.entity;

public class Supplication {
    String translation, transcription, arabic;

    Type type;

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTranslation() {
        return translation;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getArabic() {
        return arabic;
    }

    public Type getType() {
        return type;
    }

    /**
     * CommonDatabase assigns Normal, ExtraBulb, ExtraQuote and ExtraNormal; it never sets Header.
     */
    public enum Type {
        Normal, ExtraNormal, Header, ExtraBulb, ExtraQuote
    }
}
