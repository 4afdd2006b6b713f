package app.gms.client;

/**
 * One step that sends the user on to a resolution screen.
 */
abstract class RedirectAction {
  public abstract void redirect();
}
