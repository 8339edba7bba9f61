/*
 * Immutable protocol version whose protocol name is always "HTTP" and whose major and minor
 * numbers are both non-negative. Equality, hashing and text form all derive from those three
 * fields, so instances of different subclasses with the same numbers are equal.
 */
package http2;


import java.io.Serializable;

public abstract class ProtocolVersion implements Serializable, Cloneable {
    public final int major;
    public final int minor;
    public final String protocol;

    public ProtocolVersion(int major, int minor) {
        this.protocol = "HTTP";
        // The major number is checked before the minor, so a version negative in both reports only
        // the major.
        if (major < 0) throw new IllegalArgumentException("Protocol major version may not be negative");
        this.major = major;
        if (minor < 0) throw new IllegalArgumentException("Protocol minor version may not be negative");
        this.minor = minor;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtocolVersion)) {
            return false;
        }
        ProtocolVersion protocolVersion = (ProtocolVersion) obj;
        return this.protocol.equals(protocolVersion.protocol) && this.major == protocolVersion.major && this.minor == protocolVersion.minor;
    }

    @Override
    public final int hashCode() {
        // For example, 1.1 gives (100000) ^ ("HTTP".hashCode() ^ 1), so swapping major and minor
        // yields different hashes.
        return (this.major * 100000) ^ (this.protocol.hashCode() ^ this.minor);
    }

    @Override
    public final String toString() {
        String protocol = this.protocol;
        String majorText = Integer.toString(this.major);
        String minorText = Integer.toString(this.minor);
        // The extra 4 leaves room for the '/' and '.' separators. For example, major 1 and minor 1
        // give "HTTP/1.1".
        StringBuilder sb = new StringBuilder(protocol.length() + 4 + majorText.length() + minorText.length());
        sb.append(protocol);
        sb.append('/');
        sb.append(majorText);
        sb.append('.');
        sb.append(minorText);
        return sb.toString();
    }
}
