/*
 * Immutable result for one permission: its name, whether it is granted, and whether a rationale
 * should be shown. equals and hashCode both use all three fields, so two results for the same name
 * with different flags are unequal.
 */
package com.sh.gamesdk.permissions;

public class Permission{
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        // The two-argument form always sets the rationale flag to false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name must be non-null, because both equals and hashCode call methods on it.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Each field is folded in with a factor of 31; for example granted=true with
        // rationale=false gives 31*31*name.hashCode() + 31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
