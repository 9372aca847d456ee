// Stand-in for the platform's time service.
package kd.bos.service;

public class TimeService implements ITimeService {
}
