package in.nic.mco;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated permission string derived from the application package name; not edited by
         * hand.
         */
        public static final String MAPS_RECEIVE = "in.nic.mco.permission.MAPS_RECEIVE";
    }
}
