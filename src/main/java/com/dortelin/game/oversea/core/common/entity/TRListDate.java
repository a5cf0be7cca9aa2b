/*
 * Carries a country, a number and a communication string, set together by the constructor and
 * changeable afterwards through setters.
 */
package com.dortelin.game.oversea.core.common.entity;

public class TRListDate {

    private String country;
    private int number;
    private String communication;

    @Override
    public String toString() {
        // The int number is printed between quotes, so a value of 5 appears as number='5'.
        return "TRListDate{" +
                "country='" + country + '\'' +
                ", number='" + number + '\'' +
                ", communication='" + communication + '\'' +
                '}';
    }

    /**
     * No no-argument constructor exists, so every instance needs all three values; null strings
     * are stored as given.
     */
    public TRListDate(String country, int number, String communication) {
        this.country = country;
        this.number = number;
        this.communication = communication;
    }

    public String getCommunication() {
        return communication;
    }

    public String getCountry() {
        return country;
    }

    public int getNumber() {
        return number;
    }

    public void setCommunication(String communication) {
        this.communication = communication;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
