package com.melteVan.util;

public class Version implements Comparable {

    private String version;

    /**
     * Interface implementation for comparing two versions
     */
    @Override
    public int compareTo(Object other) {
        return compareVersion((Version) other);
    }


    /**
     * Stores a dotted version string such as 1.2.17.
     *
     * @param version The version you want to compare
     */
    public Version(String version) {
        if (version == null || version.length() == 0) {
            version = "1.0";
        }

        while (version.length() > 0 && !version.matches("[0-9]+(\\.[0-9]+)*")) {
            // While the format does not match, drop the last character
            version = version.substring(0, version.length() - 1);
        }
        this.version = version;
    }

    /**
     * Getter for version string
     *
     * @return The parsed version string
     */
    public final String getVersion() {
        return version;
    }

    /**
     * Compares two versions of the softwares with each other by comparing each part
     * against the other. Stops as soon as one of the parts is higher than the other,
     * or the maximum part length is reached. Missing parts count as zero.
     * <p/>
     * <ul>
     * <li>0 --- both versions are equal</li>
     * <li>-1 --- the current object is lower than the one you compare to</li>
     * <li>+1 --- the current object is greater than the one you compare to</li>
     * </ul>
     *
     * @param other The Version object you want to compare to
     * @return 0 if equal, -1 if this version is lower, +1 if this version is higher or other is null
     */
    public int compareVersion(Version other) {
        if (other != null) {
            String[] thisParts = this.getVersion().split("\\.");
            String[] thatParts = other.getVersion().split("\\.");
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart)
                    return -1;
                if (thisPart > thatPart)
                    return 1;
            }
            return 0;
        } else {
            // A null version counts as lower
            return 1;
        }
    }

    /**
     * Compare object for equality
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        if (compareVersion((Version) obj) != 0)
            return false;

        return true;
    }

    /**
     * Equal versions hash alike: trailing zero parts are left out, as compareVersion counts
     * missing parts as zero.
     */
    @Override
    public int hashCode() {
        String[] parts = getVersion().split("\\.");
        int length = parts.length;
        while (length > 1 && Integer.parseInt(parts[length - 1]) == 0)
            length--;
        int hash = 0;
        for (int i = 0; i < length; i++)
            hash = 31 * hash + Integer.parseInt(parts[i]);
        return hash;
    }
}
