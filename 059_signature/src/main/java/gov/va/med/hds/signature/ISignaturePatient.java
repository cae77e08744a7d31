package gov.va.med.hds.signature;

import gov.va.med.hds.clinicaldata.ui.PatientLine;

/**
 * The patient of a signable item, as the sign list shows it. Its toString() is the sort key of the
 * sign list.
 */
public interface ISignaturePatient
{
   Object getPatientId();

   PatientLine getPatientLine();
}
