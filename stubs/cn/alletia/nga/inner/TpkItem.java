// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** A TPK item: an event key with its args. */
public class TpkItem {
    public String eventKey;
    public String args;
    public String tpkArg;

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setTpkArg(String tpkArg) {
        this.tpkArg = tpkArg;
    }
}
