// Stand-in for the platform's time service interface.
package kd.bos.service;

public interface ITimeService {
}
