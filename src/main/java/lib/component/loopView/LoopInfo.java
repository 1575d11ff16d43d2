/*
 * A serializable pair of public key and value strings set by the constructor.
 */
package lib.component.loopView;

import java.io.Serializable;

public class LoopInfo implements Serializable
{
    public String key;
    public String value;

    public LoopInfo(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
