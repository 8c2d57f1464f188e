// Stand-in for AndEngine's BaseAudioEntity: holds volume, looping, playing and released state; plays nothing.
package org.andengine.a;

public class a_2 {
    public boolean c;
    private float volume = 1f;
    private boolean looping;
    private boolean playing;

    /** setVolume */
    public void a(float pVolume) {
        this.volume = pVolume;
    }

    public float getVolume() {
        return this.volume;
    }

    /** setLooping */
    public void a(boolean pLooping) {
        this.looping = pLooping;
    }

    public boolean isLooping() {
        return this.looping;
    }

    /** play */
    public void d() {
        assertNotReleased();
        this.playing = true;
    }

    /** stop */
    public void e() {
        assertNotReleased();
        this.playing = false;
    }

    /** release */
    public void f() {
        assertNotReleased();
        this.playing = false;
        this.c = true;
    }

    /** isPlaying */
    public boolean h() {
        return this.playing;
    }

    private void assertNotReleased() {
        if (this.c) {
            // Throws IllegalStateException, where AndEngine throws its own released-audio
            // exception (MusicReleasedException or SoundReleasedException).
            throw new IllegalStateException("This audio entity has already been released.");
        }
    }
}
