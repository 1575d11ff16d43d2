package upload;

import com.calmebex.app.track.JobSchedulerService;

/**
 * Ends the upload job 15 minutes after its files were handed to the uploader. The job asks to be
 * run again while uploads of it are still unanswered.
 */
public class DelayedServiceTask implements Runnable {
    public final JobSchedulerService service;

    public DelayedServiceTask(JobSchedulerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.jobFinished(service.jobParams, service.pendingCount.get() > 0);
    }
}
