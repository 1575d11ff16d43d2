/*
 * No-op request callbacks; subclasses override only the events they need.
 */
package app.download;

class ResultCallback<T>
{
    public void onFailure(int code, Object tag, String message)
    {
    }

    public void onStart()
    {
    }

    public void onFinish()
    {
    }

    public void onSuccess(Object tag, T result)
    {
    }
}
