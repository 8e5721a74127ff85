package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' MutableLiveData under its minified name.
 */
public class m<T> extends MutableLiveData<T> {
}
