/* Stand-in for the ezy.boost.update app updater (not served by Maven Central): only the members this app calls. */
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String json) throws Exception;
}
