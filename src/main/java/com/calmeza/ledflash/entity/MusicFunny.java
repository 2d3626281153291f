package com.calmeza.ledflash.entity;

/**
 * One track of the Audio tab: its name and its raw resource id.
 */
public class MusicFunny {
    private final String name;
    private final int uriMusic;

    public MusicFunny(String name, int uriMusic) {
        this.name = name;
        this.uriMusic = uriMusic;
    }

    public String getName() {
        return name;
    }

    public int getUriMusic() {
        return uriMusic;
    }
}
