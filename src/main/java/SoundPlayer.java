import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.ToneControl;

class SoundPlayer
{
    /**
     * Plays the click: a tone of the given length in milliseconds. A host with no sound line
     * plays nothing.
     */
    static void play(int duration)
    {
        try {
            Manager.playTone(ToneControl.C4, duration, 100);
        } catch (MediaException e) {
        } catch (IllegalArgumentException e) {
        }
    }
}
